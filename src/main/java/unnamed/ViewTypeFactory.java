/*
 * Freezes a builder's options for a finished configuration.
 */
package unnamed;

public final class ViewTypeFactory {
    private ViewTypeFactory() {
    }

    /** A copy, so later changes to the builder's map do not reach the configuration. */
    public static ConfigMap forConfig(ConfigMap source) {
        ConfigMap copy = ConfigMap.create();
        copy.options.putAll(source.options);
        return copy;
    }
}
