/*
 * A finished camera use-case configuration; its VIEW_TYPE option (also named MODE) says which
 * kind of use case it configures.
 */
package unnamed;

public interface ViewTypeKey {
    ConfigKey VIEW_TYPE = new ConfigKey("camerax.core.useCase.captureType");
    ConfigKey MODE = VIEW_TYPE;
}
