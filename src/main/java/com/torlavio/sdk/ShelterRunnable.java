/*
 * Package-private holder for a single int width, 0 until it is set.
 */
package com.torlavio.sdk;

/**
 * The shelter request whose width ShelterLayoutRunnable lays the side images out for.
 */
class ShelterRunnable {
    int width;
}
