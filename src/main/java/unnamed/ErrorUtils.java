/*
 * Builds error texts out of parts.
 */
package unnamed;

public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static String join(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }

    /** The same text as join; the name the message handlers use. */
    public static String concat(Object... parts) {
        return join(parts);
    }
}
