/*
 * Stand-in for flutter_local_notifications' permission request listener: onRequestInProgress() when a
 * request is already running, complete(granted) with the outcome.
 */
package com.dexterous.flutterlocalnotifications;

public interface PermissionRequestListener {
    void onRequestInProgress();

    void complete(boolean granted);
}
