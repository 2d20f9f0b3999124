/*
 * Stand-in for androidx.camera's camera-device compat state: the Handler on which session
 * callbacks are delivered.
 */
package unnamed;

import android.os.Handler;

public class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
