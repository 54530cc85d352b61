/*
 * Signature helper: getSign returns Utils.encryptMD5 of the given text, unchanged.
 */
package com.lordarex.sdk.utils.encryption;

import com.lordarex.sdk.utils.Utils;

public class Helper {

    /** Signs the request data: the MD5 of the JSON text. */
    public static String getSign(String data) {
        return Utils.encryptMD5(data);
    }
}
