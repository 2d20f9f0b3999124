/*
 * Stand-in for androidx.camera's internal camera state.
 */
package unnamed;

public enum InternalState {
    RELEASED, RELEASING, CLOSED, PENDING_OPEN, CLOSING, OPENING, OPEN, CONFIGURED
}
