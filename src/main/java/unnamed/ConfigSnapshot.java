/*
 * Freezes a builder's option map for a finished configuration.
 */
package unnamed;

public final class ConfigSnapshot {
    private ConfigSnapshot() {
    }

    /** A copy, so later changes to the builder's map do not reach the configuration. */
    public static ConfigMap of(ConfigMap source) {
        ConfigMap copy = ConfigMap.create();
        copy.options.putAll(source.options);
        return copy;
    }
}
