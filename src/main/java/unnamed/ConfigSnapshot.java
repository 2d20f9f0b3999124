/*
 * Freezes a builder's option map for a finished configuration (the same freeze as
 * ViewTypeFactory.forConfig).
 */
package unnamed;

public final class ConfigSnapshot {
    private ConfigSnapshot() {
    }

    public static ConfigMap of(ConfigMap source) {
        return ViewTypeFactory.forConfig(source);
    }
}
