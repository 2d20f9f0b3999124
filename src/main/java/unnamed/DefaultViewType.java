/*
 * A finished camera use-case configuration over a fixed copy of its options.
 */
package unnamed;

public final class DefaultViewType implements ViewTypeKey {
    public final ConfigMap config;

    public DefaultViewType(ConfigMap config) {
        this.config = config;
    }
}
