/*
 * Caches delivery backends by name. Each backend is created once from a factory that the lookup
 * finds for that name, with a context built from the stored settings. All cache access happens
 * while holding this object's lock.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class TransportBackendRegistry {

    public final HashMap backends;
    public final GestureMap factoryProvider;
    public final BackendSettings backendConfig;

    public TransportBackendRegistry(Context context, BackendSettings config) {
        GestureMap lookup = new GestureMap(context, 13);

        this.backends = new HashMap();
        this.factoryProvider = lookup;
        this.backendConfig = config;
    }

    public final DeliveryBackend getBackend(String name) {
        Object backend;
        synchronized (this) {
            // containsKey is used instead of a null check, so a stored null counts as cached.
            if (!this.backends.containsKey(name)) {
                CctBackendFactory factory = this.factoryProvider.backendFactory(name);
                if (factory == null) {
                    // An unknown name caches nothing, so a later call for it repeats the factory
                    // lookup.
                    return null;
                }

                // Every backend gets the shared context, the wall and uptime clocks from the
                // settings, and its own name.
                BackendContext ctx = new BackendContext((Context) this.backendConfig.context,
                        (TimeSource) this.backendConfig.wallTimeSource, (TimeSource) this.backendConfig.uptimeSource, name);
                backend = factory.create(ctx);
                // The result is stored even if create returns null, so the factory runs at most
                // once per name.
                this.backends.put(name, backend);
            } else backend = this.backends.get(name);
        }
        return (DeliveryBackend) backend;
    }
}
