/*
 * A pending result that completes once, with a value or a failure.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public interface Task {
    /** Runs the listener once the task is complete (at once if it already is). */
    void addOnCompleteListener(Consumer<TaskImpl> listener);

    /**
     * After a success, next runs on the executor with the result and the returned task follows
     * the task next gives; a failure passes through without running next.
     */
    TaskImpl onSuccessTask(Executor executor, CrashReportHandler next);
}
