/*
 * Stand-in for flutter_local_notifications' obfuscated permission request listener: y() when a
 * request is already running, r(granted) with the outcome.
 */
package com.dexterous.flutterlocalnotifications;

public interface g_2 {
    void y();

    void r(boolean z);
}
