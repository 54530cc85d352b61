/*
 * Application subclass that records itself when it is created, so getInstance returns null until
 * Application.onCreate has run.
 */
package com.quanevo.bfg.placeholder.billing.marsdk3;

import android.app.Application;

public class MarApp extends Application {
    private static MarApp s_instance;

    public static MarApp getInstance() {
        return s_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        s_instance = this;
    }
}
