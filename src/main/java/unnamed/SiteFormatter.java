/*
 * Writes a log site into a message.
 */
package unnamed;

public final class SiteFormatter {
    private SiteFormatter() {
    }

    /** Appends "class.method"; a detail level of 1 or more adds ":line". */
    public static void append(int detail, SiteInfo site, StringBuilder builder) {
        builder.append(site.className).append('.').append(site.methodName);
        if (detail >= 1) {
            builder.append(':').append(site.lineNumber);
        }
    }
}
