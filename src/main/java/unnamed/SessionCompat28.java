/*
 * A capture session on API 28 and later, where callbacks run on an executor instead of a Handler.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class SessionCompat28 {
    public final CameraCaptureSession session;
    public final Object state;

    public SessionCompat28(CameraCaptureSession session, Object state) {
        this.session = session;
        this.state = state;
    }
}
