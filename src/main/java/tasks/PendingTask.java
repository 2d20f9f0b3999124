/*
 * A task that completes once, with a result or an exception.
 */
package tasks;

public class PendingTask {
    private boolean complete;
    private Object result;
    private Exception exception;

    /** Sets the outcome unless the task is already complete; returns whether it was set. */
    synchronized boolean complete(Object result, Exception exception) {
        if (complete) {
            return false;
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
