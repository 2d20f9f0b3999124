/*
 * A flag value read when the kind 2 handler table is built.
 */
package unnamed;

public final class FlagConstants {
    public static final int VALUE = 0;

    private FlagConstants() {
    }
}
