/*
 * Stand-in for androidx.camera's camera state error: its code (8 is an error that closes the
 * camera for good) and cause.
 */
package unnamed;

import java.util.Objects;

public final class CameraError {
    public final int code;
    public final Throwable cause;

    public CameraError(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CameraError && ((CameraError) o).code == code && Objects.equals(((CameraError) o).cause, cause);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, cause);
    }

    @Override
    public String toString() {
        return "CameraError{code=" + code + ", cause=" + cause + "}";
    }
}
