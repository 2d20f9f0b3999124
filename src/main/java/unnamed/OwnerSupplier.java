/*
 * Gives the owner an object works for.
 */
package unnamed;

public interface OwnerSupplier {
    Owner getOwner();
}
