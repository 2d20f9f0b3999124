/*
 * Stand-in for androidx.camera's public camera state type.
 */
package unnamed;

public enum PublicState {
    PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED
}
