/*
 * The task the app hands around: completed once through setResult or setException; listeners
 * and continuations run when it completes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

public class TaskImpl implements Task {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Consumer<TaskImpl>> listeners = new ArrayList<>();

    public synchronized boolean isComplete() {
        return complete;
    }

    /** The value of a successful task; null while pending or after a failure. */
    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Completes the task; false (and no change) if it was already complete. */
    public boolean setResult(Object value) {
        return finish(value, null);
    }

    public boolean setException(Exception failure) {
        return finish(null, failure);
    }

    private boolean finish(Object value, Exception failure) {
        List<Consumer<TaskImpl>> waiting;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = failure;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Consumer<TaskImpl> listener : waiting) {
            listener.accept(this);
        }
        return true;
    }

    @Override
    public void addOnCompleteListener(Consumer<TaskImpl> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.accept(this);
    }

    /** A task with the continuation's value for this task; a throwing continuation fails it. */
    public TaskImpl continueWith(Executor executor, Function<TaskImpl, Object> continuation) {
        TaskImpl next = new TaskImpl();
        addOnCompleteListener(done -> executor.execute(() -> {
            try {
                next.setResult(continuation.apply(done));
            } catch (RuntimeException failure) {
                next.setException(failure);
            }
        }));
        return next;
    }

    /** A task that follows the task the continuation gives for this one (null counts as success with null). */
    public TaskImpl continueWithTask(Executor executor, Function<TaskImpl, TaskImpl> continuation) {
        TaskImpl next = new TaskImpl();
        addOnCompleteListener(done -> executor.execute(() -> {
            TaskImpl followed;
            try {
                followed = continuation.apply(done);
            } catch (RuntimeException failure) {
                next.setException(failure);
                return;
            }
            if (followed == null) {
                next.setResult(null);
                return;
            }
            followed.addOnCompleteListener(end -> {
                if (end.getException() != null) {
                    next.setException(end.getException());
                } else {
                    next.setResult(end.getResult());
                }
            });
        }));
        return next;
    }

    @Override
    public TaskImpl onSuccessTask(Executor executor, CrashReportHandler next) {
        return continueWithTask(executor, done -> done.getException() != null ? done : next.handleCrashReportSetting(done.getResult()));
    }
}
