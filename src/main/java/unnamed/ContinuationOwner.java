/*
 * The target of the platform-views channel: owns the controller state and disposes views.
 */
package unnamed;

public final class ContinuationOwner {
    public final Object controller;

    public ContinuationOwner(ViewsState controller) {
        this.controller = controller;
    }

    /** Removes the view and its wrapper; an id with no view is an error. */
    public void dispose(int viewId) {
        ViewsState state = (ViewsState) controller;
        if (state.views.get(viewId) == null) {
            throw new IllegalStateException("Disposing unknown platform view with id: " + viewId);
        }
        state.views.remove(viewId);
        state.viewWrappers.remove(viewId);
    }
}
