/*
 * The crash reporter's background executor: its tasks run one after another on one thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppData implements Executor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(run -> {
        Thread worker = new Thread(run, "crash-worker");
        worker.setDaemon(true);
        return worker;
    });

    @Override
    public void execute(Runnable command) {
        thread.execute(command);
    }
}
