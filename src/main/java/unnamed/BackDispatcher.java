/*
 * Handles back for an activity: while the Flutter framework handles back itself, a back press
 * is left to it; otherwise it finishes the activity.
 */
package unnamed;

import android.app.Activity;

public final class BackDispatcher {
    final Activity activity;
    public boolean frameworkHandlesBack;

    public BackDispatcher(Activity activity) {
        this.activity = activity;
    }

    public void setFrameworkHandlesBack(boolean frameworkHandlesBack) {
        this.frameworkHandlesBack = frameworkHandlesBack;
    }

    public void onBackPressed() {
        if (!frameworkHandlesBack) {
            activity.finish();
        }
    }
}
