/*
 * Stand-in for androidx.camera's capture-result metadata enum: the auto-exposure state a capture result reports.
 */
package unnamed;

public enum AeState {
    UNKNOWN, INACTIVE, SEARCHING, FLASH_REQUIRED, CONVERGED, LOCKED
}
