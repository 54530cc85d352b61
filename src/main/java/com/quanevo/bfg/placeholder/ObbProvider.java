/*
 * Fixes the data package provider type: getObbProviderType parses the string INTERNAL_APK_LIBZIP
 * into its enum constant, so it always returns INTERNAL_APK_LIBZIP.
 */
package com.quanevo.bfg.placeholder;

class ObbProvider {
    enum ObbProviderType {
        UNKNOWN,
        INTERNAL_APK,
        EXTERNAL,
        GOOGLE,
        INTERNAL_APK_LIBZIP,
        GOOGLE_PLAY_ASSET_DELIVERY
    }

    static String getObbProviderTypeString() {
        return "INTERNAL_APK_LIBZIP";
    }

    static ObbProviderType getObbProviderType() {
        return ObbProviderType.valueOf(getObbProviderTypeString());
    }
}
