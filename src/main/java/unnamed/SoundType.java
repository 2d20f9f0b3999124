/*
 * The system sounds the framework asks to play.
 */
package unnamed;

/**
 * Maps a system sound to the string the framework sends for it; fromValue scans the values in
 * order and compares encoded names exactly.
 */
public enum SoundType {
    CLICK("SystemSoundType.click"),
    ALERT("SystemSoundType.alert");

    final String encodedName;

    SoundType(String encodedName) {
        this.encodedName = encodedName;
    }

    public static SoundType fromValue(String encodedName) throws NoSuchFieldException {
        for (SoundType type : values()) {
            if (type.encodedName.equals(encodedName)) {
                return type;
            }
        }
        // An unknown or null name matches no constant, so the lookup ends here with a checked
        // exception.
        throw new NoSuchFieldException("No such SoundType: " + encodedName);
    }
}
