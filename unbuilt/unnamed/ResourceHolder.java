/*
 * Groups several held parts. close fetches the sessionSource value, casts it to Closeable2 and
 * closes only that, leaving the other fields untouched.
 */
package unnamed;

import java.io.Closeable;

public final class ResourceHolder implements Closeable {
    public ConfigSource config;
    public LazyHolder store;
    public LazyHolder sessionSource;
    public MultiHandler cache;
    public LazyHolder loader;
    public LazyHolder provider;

    @Override
    public void close() {
        Object value = this.sessionSource.get();
        ((Closeable2)value).close();
    }
}
