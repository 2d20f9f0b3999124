/*
 * Stand-in for the string-concatenation helper the camera code calls: joins the parts.
 */
package unnamed;

public final class StringFormatter {
    private StringFormatter() {
    }

    public static String format(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
