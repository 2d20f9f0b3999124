/*
 * A mutable map of camera options; put/insert and get/retrieve are the same operations.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ConfigMap {
    final LinkedHashMap<ConfigKey, Object> options = new LinkedHashMap<>();

    public static ConfigMap create() {
        return new ConfigMap();
    }

    public void put(ConfigKey key, Object value) {
        options.put(key, value);
    }

    /** Returns the value set for key, or fallback when none is. */
    public Object get(ConfigKey key, Object fallback) {
        return options.containsKey(key) ? options.get(key) : fallback;
    }

    public void insert(ConfigKey key, Object value) {
        put(key, value);
    }

    public Object retrieve(ConfigKey key, Object fallback) {
        return get(key, fallback);
    }
}
