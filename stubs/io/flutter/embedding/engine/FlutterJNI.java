/*
 * Stand-in for Flutter's FlutterJNI, the Java face of the Flutter engine. The engine itself is not
 * served here; this stand-in answers only what the platform-view handlers ask of it.
 */
package io.flutter.embedding.engine;

import android.os.Build;

public class FlutterJNI {
    /**
     * Whether platform views may be drawn through SurfaceControl, which Android offers from API 29.
     */
    public boolean IsSurfaceControlEnabled() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
