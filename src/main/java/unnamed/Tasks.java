/*
 * Makes tasks: an already finished one, one that runs a call on an executor, and one that
 * finishes when a group of tasks has.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class Tasks {
    private Tasks() {
    }

    public static TaskImpl forResult(Object value) {
        TaskImpl task = new TaskImpl();
        task.setResult(value);
        return task;
    }

    /** The call's value, or its exception as the failure. */
    public static TaskImpl call(Executor executor, Callable<?> callable) {
        TaskImpl task = new TaskImpl();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception failure) {
                task.setException(failure);
            }
        });
        return task;
    }

    /** Succeeds with null once every task has completed, or fails with a failure among them. */
    public static TaskImpl whenAll(Collection<? extends Task> tasks) {
        TaskImpl all = new TaskImpl();
        if (tasks.isEmpty()) {
            all.setResult(null);
            return all;
        }
        AtomicInteger left = new AtomicInteger(tasks.size());
        AtomicReference<Exception> failure = new AtomicReference<>();
        for (Task task : tasks) {
            task.addOnCompleteListener(done -> {
                if (done.getException() != null) {
                    failure.set(done.getException());
                }
                if (left.decrementAndGet() == 0) {
                    if (failure.get() != null) {
                        all.setException(failure.get());
                    } else {
                        all.setResult(null);
                    }
                }
            });
        }
        return all;
    }
}
