/*
 * The device orientations the framework can prefer.
 */
package unnamed;

/**
 * Maps the framework's encoded orientation names to constants: fromValue scans values() in
 * declaration order and returns the first whose encodedName equals the string, so
 * "DeviceOrientation.landscapeLeft" gives LANDSCAPE_LEFT.
 */
public enum DeviceOrientation {
    PORTRAIT_UP("DeviceOrientation.portraitUp"),
    PORTRAIT_DOWN("DeviceOrientation.portraitDown"),
    LANDSCAPE_LEFT("DeviceOrientation.landscapeLeft"),
    LANDSCAPE_RIGHT("DeviceOrientation.landscapeRight");

    final String encodedName;

    DeviceOrientation(String encodedName) {
        this.encodedName = encodedName;
    }

    public static DeviceOrientation fromValue(String encodedName) throws NoSuchFieldException {
        for (DeviceOrientation orientation : values()) {
            if (orientation.encodedName.equals(encodedName)) {
                return orientation;
            }
        }
        // An unknown name, or null, which equals never matches, ends here.
        throw new NoSuchFieldException("No such DeviceOrientation: " + encodedName);
    }
}
