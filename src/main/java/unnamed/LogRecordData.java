/*
 * One log record: when it was made (in nanoseconds) and the site that logged it, if known.
 */
package unnamed;

public final class LogRecordData {
    public final long timestampNanos;
    public final SiteInfo logSite;

    public LogRecordData(long timestampNanos, SiteInfo logSite) {
        this.timestampNanos = timestampNanos;
        this.logSite = logSite;
    }
}
