/* Stand-in for the TapTap sign-in SDK (a sign-in service): its start, which needs nothing here. */
package com.tapsdk.bootstrap;

import android.content.Context;

import com.tds.common.entities.TapConfig;

public class TapBootstrap {

    /**
     * Does nothing here; TapTap's SDK starts its services.
     */
    public static void init(Context context, TapConfig tapConfig) {
    }
}
