/*
 * Supplies one shared provider instance, resolved lazily with double-checked locking on a volatile
 * field. The first caller under the class lock tries the registry class's static getEmptyRegistry
 * by reflection. If that gives nothing, it falls back to the built-in empty instance. Every caller
 * after that reads the cached field without locking.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyRegistryProvider {
    public static final EmptyRegistryProvider EMPTY_INSTANCE;
    public static volatile EmptyRegistryProvider instance;

    public static EmptyRegistryProvider getInstance() {
        SchemaRegistry schemas = SchemaRegistry.shared;
        // Fast path: once a value is published, no lock is taken.
        EmptyRegistryProvider current = instance;
        EmptyRegistryProvider result;
        EmptyRegistryProvider loader;
        Class clazz;
        if (current == null) {
            synchronized (EmptyRegistryProvider.class) {
                // The value is read again under the lock, because another thread may have set it
                // while this one waited.
                result = instance;
                if (result == null) {
                    // Uses the registry class's own empty instance when that class is available.
                    clazz = RegistryClassLookup.registryClass;
                    loader = null;
                    if (clazz != null) {
                        try {
                            // A static no-argument method is invoked with a null receiver. Any
                            // reflective failure is swallowed and leaves loader null.
                            loader = (EmptyRegistryProvider) clazz.getDeclaredMethod("getEmptyRegistry", new Class[0]).invoke(null, new Object[0]);
                        } catch (Exception ignored) {
                        }
                    }
                    if (loader != null)
                        result = loader;
                    else result = EMPTY_INSTANCE;
                    // The volatile write publishes the chosen instance, so later callers see it
                    // without locking.
                    instance = result;
                }
            }
            return result;
        }
        return current;
    }

    static {
        EmptyRegistryProvider provider;
        Map emptyMap;

        provider = new EmptyRegistryProvider();
        emptyMap = Collections.EMPTY_MAP;
        EMPTY_INSTANCE = provider;
    }
}
