/*
 * Keys of a camera use case's output options.
 */
package unnamed;

/**
 * Holds the option keys as constants, each a ConfigKey made from its string name, so every user of
 * an option shares one instance; the constants differ only by that string, and the Java names are
 * used as they stand.
 */
public final class SizeKeys {
    public static final ConfigKey PREVIEW_SIZE = new ConfigKey("camerax.core.imageOutput.previewSize");
    public static final ConfigKey ZOOM_LEVEL = new ConfigKey("camerax.core.imageOutput.zoomLevel");
    public static final ConfigKey PRIMARY_INDEX = new ConfigKey("camerax.core.imageOutput.targetRotation");
    public static final ConfigKey SECONDARY_INDEX = new ConfigKey("camerax.core.imageOutput.appTargetRotation");
    public static final ConfigKey TARGET_SIZE = new ConfigKey("camerax.core.imageOutput.targetResolution");
    public static final ConfigKey OUTPUT_MODE = new ConfigKey("camerax.core.imageOutput.outputMode");

    private SizeKeys() {
    }
}
