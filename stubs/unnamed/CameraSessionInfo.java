/*
 * Stand-in for androidx.camera's registration of one camera in the state registry: its state.
 */
package unnamed;

public class CameraSessionInfo {
    public InternalState state;

    public CameraSessionInfo(InternalState state) {
        this.state = state;
    }
}
