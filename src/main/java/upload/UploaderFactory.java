/*
 * Provides the uploader's parts: the executor it runs on, the backend registry it sends to, the
 * scheduler that retries, and the event store with its guard.
 */
package upload;

import java.util.Arrays;
import java.util.function.Supplier;

public final class UploaderFactory implements Supplier<Object> {
    public Supplier<?> executor;
    public Supplier<?> registry;
    public Supplier<?> scheduler;
    public Supplier<?> eventStore;
    public Supplier<?> storeGuard;

    @Override
    public Object get() {
        return Arrays.asList(executor.get(), registry.get(), scheduler.get(), eventStore.get(), storeGuard.get());
    }
}
