/*
 * Stand-in for androidx.camera's CameraState: a public state and an optional error, compared by
 * value.
 */
package unnamed;

import java.util.Objects;

public final class PublicCameraState {
    public final PublicState type;
    public final CameraError error;

    public PublicCameraState(PublicState type, CameraError error) {
        this.type = type;
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PublicCameraState && ((PublicCameraState) o).type == type
                && Objects.equals(((PublicCameraState) o).error, error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, error);
    }

    @Override
    public String toString() {
        return "CameraState{type=" + type + ", error=" + error + "}";
    }
}
