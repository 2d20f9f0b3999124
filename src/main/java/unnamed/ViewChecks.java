/*
 * Checks on the platform views a gesture is sent back to.
 */
package unnamed;

public final class ViewChecks {
    private ViewChecks() {
    }

    /** A gesture can only go back to a view that has a wrapper. */
    public static void inspect(Object viewWrapper) {
        if (viewWrapper == null) {
            throw new IllegalStateException("No platform view wrapper to reject the gesture on");
        }
    }
}
