/*
 * An activity that routes back presses through a BackDispatcher.
 */
package unnamed;

public interface BackDispatcherOwner {
    BackDispatcher getBackDispatcher();
}
