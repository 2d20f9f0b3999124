/*
 * Stand-in for androidx.camera's capture-result metadata enum: the auto-focus state a capture result reports.
 */
package unnamed;

public enum AfState {
    UNKNOWN, INACTIVE, SCANNING, PASSIVE_FOCUSED, PASSIVE_NOT_FOCUSED, LOCKED_FOCUSED, LOCKED_NOT_FOCUSED
}
