/*
 * The Handler on which a capture session delivers its callbacks.
 */
package unnamed;

import android.os.Handler;

public class CaptureSessionState {
    public final Handler handler;

    public CaptureSessionState(Handler handler) {
        this.handler = handler;
    }
}
