/*
 * An action a session holds to run later.
 */
package unnamed;

public interface PendingAction {
}
