/*
 * Turns analytics events into breadcrumbs of the crash core it belongs to.
 */
package unnamed;

public final class BreadcrumbReceiver {
    public final CrashCore core;

    public BreadcrumbReceiver(CrashCore core) {
        this.core = core;
    }
}
