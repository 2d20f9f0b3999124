/*
 * API 34 options of a browser-tab launch: the launched app may learn who launched it.
 */
package unnamed;

import android.app.ActivityOptions;

public final class ActivityOptionsApi34 {
    private ActivityOptionsApi34() {
    }

    public static void applyShareIdentity(ActivityOptions options) {
        options.setShareIdentityEnabled(true);
    }
}
