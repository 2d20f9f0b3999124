/*
 * Keeps one shared marker state named NO_OWNER with code 3, and newFlag returns a new OwnerLock
 * built with false on every call.
 */
package unnamed;

public abstract class OwnerHolder {
    public static final OwnerState noOwner;

    public static final OwnerLock newFlag() {
        return new OwnerLock(false);
    }

    static {
        noOwner = new OwnerState("NO_OWNER", 3);
    }
}
