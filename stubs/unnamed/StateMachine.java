/*
 * Stand-in for androidx.camera's camera state registry: the state of each tracked camera,
 * guarded by lock.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class StateMachine {
    public final Object lock = new Object();
    public final Map<Object, CameraSessionInfo> cameraStates = new HashMap<>();
}
