/*
 * Marks a path that cannot be reached: no instance creators are registered in this app, so a
 * cached one means a broken setup.
 */
package unnamed;

public final class ConstructorGuard {
    private ConstructorGuard() {
    }

    public static void reportUnreachable() {
        throw new IllegalStateException("Unexpected instance creator for this type");
    }
}
