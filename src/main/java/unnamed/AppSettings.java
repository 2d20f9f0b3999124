/*
 * Crash-reporting settings: how long they stay valid and whether reports are collected.
 */
package unnamed;

public class AppSettings {
    public final int cacheDurationSeconds;
    public final long expiresAtMillis;
    public final boolean collectReports;

    public AppSettings(int cacheDurationSeconds, long expiresAtMillis, boolean collectReports) {
        this.cacheDurationSeconds = cacheDurationSeconds;
        this.expiresAtMillis = expiresAtMillis;
        this.collectReports = collectReports;
    }
}
