/*
 * The marker a suspend body returns when it finishes without a value, and the starting result
 * passed to invokeSuspend.
 */
package unnamed;

public enum SuspendMarker {
    INSTANCE
}
