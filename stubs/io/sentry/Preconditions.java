/*
 * Stand-in for io.sentry's precondition failures: throwIllegalState for a failed state check,
 * throwNullPointer for a required value that is null, throwIllegalArgument for a failed argument
 * check.
 */
package io.sentry;

public final class Preconditions {
    private Preconditions() {
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwNullPointer(String name) {
        throw new NullPointerException(name + " must not be null");
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
