/*
 * The platform-views controller's state: the registry of view factories, the views and their
 * wrappers by id, the motion events still tracked, and the engine it draws through.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashMap;

public final class ViewsState {
    public final Registry registry = new Registry();
    public final SparseArray<Object> views = new SparseArray<>();
    public final SparseArray<Object> viewWrappers = new SparseArray<>();
    public final MotionTracker motionEventTracker = new MotionTracker();
    public final Context context;
    public final FlutterJNI flutterJni;

    public ViewsState(Context context, FlutterJNI flutterJni) {
        this.context = context;
        this.flutterJni = flutterJni;
    }

    /** The view factories by view type name. */
    public static final class Registry {
        public final HashMap<String, Object> factories = new HashMap<>();
    }
}
