/*
 * The completing side of a PendingTask.
 */
package tasks;

/**
 * Completes its single PendingTask through setResult or setException, each returning the boolean
 * of the task's matching setter.
 */
public class TaskSource {
    public final PendingTask task = new PendingTask();

    public boolean setResult(Object result) {
        return task.setResult(result);
    }

    public boolean setException(Exception exception) {
        return task.setException(exception);
    }
}
