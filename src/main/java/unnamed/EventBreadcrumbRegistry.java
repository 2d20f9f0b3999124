/*
 * Takes the receiver that turns analytics events into crash-report breadcrumbs.
 */
package unnamed;

public interface EventBreadcrumbRegistry {
    void setBreadcrumbReceiver(BreadcrumbReceiver receiver);
}
