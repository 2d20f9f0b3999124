/*
 * Stand-in for Flutter's PlatformView: the Android view that a platform view shows.
 */
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();
}
