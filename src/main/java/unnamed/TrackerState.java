/*
 * The state a gesture is looked up in by the motion tracker.
 */
package unnamed;

public enum TrackerState {
    DEFAULT
}
