/*
 * Stand-in for CameraX's PreviewConfig: the finished configuration of a preview use case.
 */
package unnamed;

public final class vm1 implements ViewTypeKey {
    public final ConfigMap config;

    public vm1(ConfigMap config) {
        this.config = config;
    }
}
