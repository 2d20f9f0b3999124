/*
 * Starts the app's own service for an intent (kind 0). The result code: -1 started, 404 no
 * service handles it, 401 not permitted, 402 the system refused a start from the background.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Callable;

public final class ServiceStarter implements Callable<Integer> {
    private final Context context;
    public final int kind;
    private final Intent intent;

    public ServiceStarter(Context context, int kind, Intent intent) {
        this.context = context;
        this.kind = kind;
        this.intent = intent;
    }

    @Override
    public Integer call() {
        try {
            return context.startService(new Intent(intent).setPackage(context.getPackageName())) != null ? -1 : 404;
        } catch (SecurityException denied) {
            return 401;
        } catch (IllegalStateException background) {
            return 402;
        }
    }
}
