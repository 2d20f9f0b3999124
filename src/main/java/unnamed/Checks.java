/*
 * Precondition checks.
 */
package unnamed;

public final class Checks {
    private Checks() {
    }

    /** Throws IllegalStateException with the message when the condition does not hold. */
    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
