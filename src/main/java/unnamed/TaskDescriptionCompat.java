/*
 * Builds the recents-screen task description from a label and a primary colour.
 */
package unnamed;

import android.app.ActivityManager;

public final class TaskDescriptionCompat {
    private TaskDescriptionCompat() {
    }

    public static ActivityManager.TaskDescription create(int color, String label) {
        return new ActivityManager.TaskDescription(label, 0, color);
    }
}
