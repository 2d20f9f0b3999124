/*
 * Completed once crash-data collection may go on.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class ReportSettingsHolder {
    public final CompletableFuture<Object> dataCollectionResult = new CompletableFuture<>();
}
