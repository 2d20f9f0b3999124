/*
 * A provider that asks its source once and then keeps handing out that first value.
 */
package inject;

import java.util.function.Supplier;

public final class CachedProvider<T> implements Supplier<T> {
    private Supplier<T> source;
    private T instance;

    private CachedProvider(Supplier<T> source) {
        this.source = source;
    }

    public static <T> Supplier<T> of(Supplier<T> source) {
        return source instanceof CachedProvider ? source : new CachedProvider<>(source);
    }

    @Override
    public synchronized T get() {
        if (source != null) {
            instance = source.get();
            source = null;
        }
        return instance;
    }
}
