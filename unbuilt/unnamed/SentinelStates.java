/*
 * Two shared marker states, NONE and PENDING, both built with the same code 3.
 */
package unnamed;

public abstract class SentinelStates {
    public static final OwnerState none;
    public static final OwnerState pending;

    static {
        none = new OwnerState("NONE", 3);
        pending = new OwnerState("PENDING", 3);
    }
}
