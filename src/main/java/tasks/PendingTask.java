/*
 * A task that completes once, with a result or an exception (the app's TaskImpl); reading the
 * result of a pending or failed task throws.
 */
package tasks;

import unnamed.TaskImpl;

public class PendingTask extends TaskImpl {
    @Override
    public synchronized Object getResult() {
        if (!isComplete()) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (getException() != null) {
            throw new RuntimeException(getException());
        }
        return super.getResult();
    }
}
