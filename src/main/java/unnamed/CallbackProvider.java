/*
 * Supplies the callback a kind-15 holder works with.
 */
package unnamed;

public interface CallbackProvider {
}
