/*
 * Decides the task a service start ends in: a start the system refused from the background (402)
 * is sent again through the bound service client (from API 26 on, where that refusal exists);
 * any other start result stands.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.function.Function;

public final class ServiceCompleter implements Function<TaskImpl, TaskImpl> {
    private final Context context;
    private final Intent intent;
    private final boolean foreground;

    public ServiceCompleter(Context context, Intent intent, boolean foreground) {
        this.context = context;
        this.intent = intent;
        this.foreground = foreground;
    }

    @Override
    public TaskImpl apply(TaskImpl started) {
        if (Build.VERSION.SDK_INT >= 26 && Integer.valueOf(402).equals(started.getResult())) {
            return TaggedHolder.bindService(context, intent, foreground);
        }
        return started;
    }
}
