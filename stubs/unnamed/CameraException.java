/*
 * Stand-in for androidx.camera's CameraAccessExceptionCompat: a camera access failure.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;

public class CameraException extends Exception {
    public CameraException(CameraAccessException cause) {
        super(cause);
    }
}
