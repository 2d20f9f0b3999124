/*
 * The executor task steps run on; kind 1 runs each step at once on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskContinuation implements Executor {
    public final int kind;

    public TaskContinuation(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
