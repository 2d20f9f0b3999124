/*
 * The clipboard content formats the framework can ask for, by MIME type.
 */
package unnamed;

public enum ClipboardContentFormat {
    PLAIN_TEXT("text/plain");

    final String mimeType;

    ClipboardContentFormat(String mimeType) {
        this.mimeType = mimeType;
    }

    public static ClipboardContentFormat fromValue(String mimeType) throws NoSuchFieldException {
        for (ClipboardContentFormat format : values()) {
            if (format.mimeType.equals(mimeType)) {
                return format;
            }
        }
        throw new NoSuchFieldException("No such ClipboardContentFormat: " + mimeType);
    }
}
