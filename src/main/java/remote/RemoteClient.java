/*
 * A client connected to a remote service's binder; getService() gives the service proxy.
 */
package remote;

import android.os.IBinder;

public class RemoteClient {
    protected final IBinder binder;
    protected final String descriptor;

    public RemoteClient(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    public Object getService() {
        return new RemoteService(binder, descriptor);
    }
}
