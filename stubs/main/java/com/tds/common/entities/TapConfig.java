/*
 * Stand-in for the TapTap sign-in SDK (a sign-in service): the account flow's configuration, which
 * the stand-in's sign-in does not need.
 */
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {

    /**
     * Every setting is dropped here; TapTap's builder keeps them.
     */
    public static class Builder {
        public Builder withAppContext(Context context) {
            return this;
        }

        public Builder withClientId(String clientId) {
            return this;
        }

        public Builder withClientToken(String clientToken) {
            return this;
        }

        public Builder withServerUrl(String serverUrl) {
            return this;
        }

        public Builder withRegionType(int regionType) {
            return this;
        }

        public TapConfig build() {
            return new TapConfig();
        }
    }
}
