/*
 * Stand-in for the trimmed io.sentry helper f: precondition failures. a is a failed state check,
 * b a required value that is null, c a failed argument check.
 */
package io.sentry;

public final class f {
    private f() {
    }

    public static void a(String message) {
        throw new IllegalStateException(message);
    }

    public static void b(String name) {
        throw new NullPointerException(name + " must not be null");
    }

    public static void c(String message) {
        throw new IllegalArgumentException(message);
    }
}
