/*
 * The haptic feedback kinds the framework asks for; no name (null) is the standard vibration.
 */
package unnamed;

/**
 * Maps the framework's encoded haptic names to constants, with STANDARD having a null name;
 * fromValue returns the first match in declaration order or throws NoSuchFieldException.
 */
public enum HapticFeedbackType {
    STANDARD(null),
    LIGHT_IMPACT("HapticFeedbackType.lightImpact"),
    MEDIUM_IMPACT("HapticFeedbackType.mediumImpact"),
    HEAVY_IMPACT("HapticFeedbackType.heavyImpact"),
    SELECTION_CLICK("HapticFeedbackType.selectionClick");

    final String encodedName;

    HapticFeedbackType(String encodedName) {
        this.encodedName = encodedName;
    }

    public static HapticFeedbackType fromValue(String encodedName) throws NoSuchFieldException {
        for (HapticFeedbackType type : values()) {
            // Null-aware match: a null name matches only STANDARD, while
            // "HapticFeedbackType.lightImpact" skips STANDARD, whose null never equals it, and
            // gives LIGHT_IMPACT.
            if (encodedName == null ? type.encodedName == null : encodedName.equals(type.encodedName)) {
                return type;
            }
        }
        throw new NoSuchFieldException("No such HapticFeedbackType: " + encodedName);
    }
}
