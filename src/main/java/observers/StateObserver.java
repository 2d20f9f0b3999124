/*
 * Follows the state of its StateSource.
 */
package observers;

import state.StateSource;

public class StateObserver {
    public final StateSource source;

    public StateObserver(StateSource source) {
        this.source = source;
    }
}
