/*
 * Stand-in for Flutter's obfuscated PlatformViewsController2: the registry of view factories by
 * view type (a.R), the context (b), the attached FlutterJNI (d) and the live views by id (g).
 */
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashMap;

public class j_2 {
    /** The view factory registry. */
    public static final class Registry {
        public final HashMap<String, Object> R = new HashMap<>();
    }

    public final Registry a = new Registry();
    public final Context b;
    public FlutterJNI d;
    public final SparseArray<View> g = new SparseArray<>();

    public j_2(Context b) {
        this.b = b;
    }
}
