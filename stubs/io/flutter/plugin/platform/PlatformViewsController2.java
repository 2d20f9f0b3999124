/*
 * Stand-in for Flutter's PlatformViewsController2: the registry of view factories by view type
 * (registry.factories), the context, the attached FlutterJNI and the live views by id.
 */
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashMap;

public class PlatformViewsController2 {
    /** The view factory registry. */
    public static final class Registry {
        public final HashMap<String, Object> factories = new HashMap<>();
    }

    public final Registry registry = new Registry();
    public final Context context;
    public FlutterJNI flutterJNI;
    public final SparseArray<View> views = new SparseArray<>();

    public PlatformViewsController2(Context context) {
        this.context = context;
    }
}
