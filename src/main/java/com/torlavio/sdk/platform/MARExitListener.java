/*
 * MARPlatform.exitSDK calls onGameExit at once, on the caller's own thread.
 */
package com.torlavio.sdk.platform;

/**
 * Told when the game may show its own exit confirmation.
 */
public interface MARExitListener {
    void onGameExit();
}
