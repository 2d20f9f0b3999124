/*
 * Stand-in for androidx.camera's capture-result metadata enum: the flash state a capture result reports.
 */
package unnamed;

public enum FlashState {
    UNKNOWN, NONE, READY, FIRED
}
