/*
 * Continuation of a message sent through the bound service (kind 2): whether the send succeeded
 * or failed, its outcome is -1, the code of a message handed to the service client.
 */
package unnamed;

import java.util.function.Function;

public final class TaskFailureHandler implements Function<TaskImpl, Object> {
    public final int kind;

    public TaskFailureHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(TaskImpl done) {
        return -1;
    }
}
