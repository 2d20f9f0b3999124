/*
 * Receives analytics events, each a name with its parameters.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsEventSink {
    void logBreadcrumb(String name, Bundle parameters);
}
