/*
 * Stand-in for androidx.camera's camera-manager compat state: the Handler the manager calls back
 * on, and the availability-callback wrappers, one per callback.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class CameraManagerState {
    public final Handler handler;
    public final Map<Object, Object> callbacks = new HashMap<>();

    public CameraManagerState(Handler handler) {
        this.handler = handler;
    }
}
