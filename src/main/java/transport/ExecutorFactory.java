/*
 * Provides the transport's executor, which runs its work one task at a time.
 */
package transport;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class ExecutorFactory implements Supplier<Executor> {
    public static final ExecutorFactory INSTANCE = new ExecutorFactory();

    private ExecutorFactory() {
    }

    @Override
    public Executor get() {
        return Executors.newSingleThreadExecutor();
    }
}
