/*
 * Keys of a camera use case's identity options.
 */
package unnamed;

public final class ConfigKeys {
    public static final ConfigKey TARGET_CLASS = new ConfigKey("camerax.core.target.class");
    /** The use case's name; SESSION_ID is the same option. */
    public static final ConfigKey TARGET_NAME = new ConfigKey("camerax.core.target.name");
    public static final ConfigKey SESSION_ID = TARGET_NAME;

    private ConfigKeys() {
    }
}
