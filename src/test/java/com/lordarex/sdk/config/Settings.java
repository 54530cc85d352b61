/*
 * Test-only hook that writes straight into SdkConfig's loaded values, so later getters see the
 * change; a JSONException is rethrown unchecked.
 */
package com.lordarex.sdk.config;

import org.json.JSONException;

/** Changes a value of the loaded SDK settings for a test. */
public final class Settings {
    private Settings() {
    }

    public static void set(String key, Object value) {
        try {
            SdkConfig.getInstance().values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
