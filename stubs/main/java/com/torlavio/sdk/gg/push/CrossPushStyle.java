/*
 * Stand-in for the publisher's ad SDK cross-promotion positions (an ad service that can't be had
 * here).
 */
package com.torlavio.sdk.gg.push;

public enum CrossPushStyle {
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM
}
