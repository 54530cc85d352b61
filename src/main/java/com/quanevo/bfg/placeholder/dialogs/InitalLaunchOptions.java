/*
 * Holds two launch flags, both true by default, that are read and changed only through their
 * getters and setters.
 */
package com.quanevo.bfg.placeholder.dialogs;

public class InitalLaunchOptions {
    boolean  isMarSDKinit = true;
    boolean isUrlFromSrv = true;

    public boolean isMarSDKinit() {
        return isMarSDKinit;
    }

    public void setIsMarSDKinit(boolean isMarSDKinit) {
        this.isMarSDKinit = isMarSDKinit;
    }

    public boolean isUrlFromSrv() {
        return isUrlFromSrv;
    }

    public void setIsUrlFromSrv(boolean isUrlFromSrv) {
        this.isUrlFromSrv = isUrlFromSrv;
    }
}
