/*
 * A client of a bound service; getService gives the service once it is connected. Built over a
 * Context, it also sends intents to the app's own service that handles them.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceClient {
    public Object service;

    public Object getService() {
        return service;
    }

    private Context context;

    public ServiceClient() {
    }

    public ServiceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Binds to this app's service that handles the intent, which receives it in onBind. The task
     * completes once the binding connects (it is then let go), and fails when no service takes
     * the intent.
     */
    public TaskImpl sendIntent(Intent intent) {
        TaskImpl task = new TaskImpl();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = binder;
                context.unbindService(this);
                task.setResult(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent target = new Intent(intent).setPackage(context.getPackageName());
        if (!context.bindService(target, connection, Context.BIND_AUTO_CREATE)) {
            task.setException(new IllegalStateException("No service handles " + intent.getAction()));
        }
        return task;
    }
}
