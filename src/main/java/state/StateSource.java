/*
 * A source of state that a StateObserver follows.
 */
package state;

public interface StateSource {
}
