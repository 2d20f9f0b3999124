/*
 * The system UI modes the framework can enable.
 */
package unnamed;

public enum SystemUiMode {
    LEAN_BACK("SystemUiMode.leanBack"),
    IMMERSIVE("SystemUiMode.immersive"),
    IMMERSIVE_STICKY("SystemUiMode.immersiveSticky"),
    EDGE_TO_EDGE("SystemUiMode.edgeToEdge");

    /**
     * The exact text the framework uses for this mode; fromValue compares against it with
     * String.equals, so case must match too.
     */
    final String encodedName;

    SystemUiMode(String encodedName) {
        this.encodedName = encodedName;
    }

    /**
     * Scans values() in order; an unknown name, or null (equals(null) is false), ends in
     * NoSuchFieldException rather than a null return.
     */
    public static SystemUiMode fromValue(String encodedName) throws NoSuchFieldException {
        for (SystemUiMode mode : values()) {
            if (mode.encodedName.equals(encodedName)) {
                return mode;
            }
        }
        throw new NoSuchFieldException("No such SystemUiMode: " + encodedName);
    }
}
