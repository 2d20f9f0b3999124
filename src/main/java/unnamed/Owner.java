/*
 * The owner a MultiHandler hands out through getOwner.
 */
package unnamed;

public interface Owner {
}
