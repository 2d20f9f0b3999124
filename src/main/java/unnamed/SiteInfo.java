/*
 * The code site that made a log record: class, method and line.
 */
package unnamed;

public final class SiteInfo {
    public final String className;
    public final String methodName;
    public final int lineNumber;

    public SiteInfo(String className, String methodName, int lineNumber) {
        this.className = className;
        this.methodName = methodName;
        this.lineNumber = lineNumber;
    }
}
