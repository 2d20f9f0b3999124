/*
 * The tunnel settings that the Go engine hands to AndroidApiInterface.getTun and resetTun.
 */
package io.tm.android.x_android;

public interface TunConfig {
    String getName();

    StringList getDns4();

    StringList getDns6();

    StringList getRoutes4();

    StringList getRoutes6();

    String getCidr4();

    String getCidr6();

    int getMtu();

    StringList getBlackListApps();

    StringList getWhiteListApps();
}
