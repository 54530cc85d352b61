/*
 * Maps the build's STORE_PLATFORM text to its enum constant; MarSDKPlatform is the only one, and
 * the match is case-sensitive.
 */
package com.quanevo.bfg.placeholder;

import com.quanevo.mf.BuildConfig;

/**
 * Chooses the store service the game is built for.
 */
class StorePlatform {
    enum StorePlatformType {
        MarSDKPlatform
    }

    static StorePlatformType getStorePlatformType() {
        // valueOf throws IllegalArgumentException unless the build's key names a constant.
        return StorePlatformType.valueOf(BuildConfig.STORE_PLATFORM);
    }
}
