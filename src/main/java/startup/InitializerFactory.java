/*
 * Provides the initializer's parts: the executor, event store, scheduler and store guard it
 * reschedules pending uploads with at start.
 */
package startup;

import java.util.Arrays;
import java.util.function.Supplier;

public final class InitializerFactory implements Supplier<Object> {
    public Supplier<?> executor;
    public Supplier<?> eventStore;
    public Supplier<?> scheduler;
    public Supplier<?> storeGuard;

    @Override
    public Object get() {
        return Arrays.asList(executor.get(), eventStore.get(), scheduler.get(), storeGuard.get());
    }
}
