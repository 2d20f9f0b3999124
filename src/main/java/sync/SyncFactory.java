/*
 * Provides the sync's parts: the context, backend registry, event store, scheduler, executor,
 * store guard and the store that records the client's health.
 */
package sync;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class SyncFactory implements Supplier<Object> {
    private final Supplier<?>[] parts;

    public SyncFactory(Supplier<?> context, Supplier<?> registry, Supplier<?> eventStore, Supplier<?> scheduler,
            Supplier<?> executor, Supplier<?> storeGuard, Supplier<?> healthStore) {
        parts = new Supplier<?>[] {context, registry, eventStore, scheduler, executor, storeGuard, healthStore};
    }

    @Override
    public Object get() {
        ArrayList<Object> values = new ArrayList<>();
        for (Supplier<?> part : parts) {
            values.add(part.get());
        }
        return values;
    }
}
