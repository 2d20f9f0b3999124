/*
 * Supplies a value each time it is asked.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
