/*
 * API 36 options of a browser-tab launch: whether the tab may start activities from the
 * background.
 */
package unnamed;

import android.app.ActivityOptions;

public final class ActivityOptionsHelper {
    private ActivityOptionsHelper() {
    }

    public static void setBackgroundInteractionAllowed(ActivityOptions options, boolean allowed) {
        options.setPendingIntentBackgroundActivityStartMode(allowed
                ? ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED : ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_DENIED);
    }
}
