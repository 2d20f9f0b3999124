/*
 * Stand-in for Flutter's PlatformViewFactory: makes the platform views of one view type. The
 * args are the creation parameters as the framework sent them, or null.
 */
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
