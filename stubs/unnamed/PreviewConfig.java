/*
 * Stand-in for CameraX's PreviewConfig: the finished configuration of a preview use case.
 */
package unnamed;

public final class PreviewConfig implements ViewTypeKey {
    public final ConfigMap config;

    public PreviewConfig(ConfigMap config) {
        this.config = config;
    }
}
