/*
 * Stand-in for androidx.camera's capture-result metadata enum: the auto-white-balance state a capture result reports.
 */
package unnamed;

public enum AwbState {
    UNKNOWN, INACTIVE, METERING, CONVERGED, LOCKED
}
