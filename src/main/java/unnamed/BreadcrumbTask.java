/*
 * Writes one breadcrumb into the crash core's log; kind 0 is an analytics event.
 */
package unnamed;

public final class BreadcrumbTask implements Runnable {
    private final CrashCore core;
    private final long elapsedMillis;
    private final String message;
    public final int kind;

    public BreadcrumbTask(CrashCore core, long elapsedMillis, String message, int kind) {
        this.core = core;
        this.elapsedMillis = elapsedMillis;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        core.breadcrumbs.add(elapsedMillis + " " + message);
    }
}
