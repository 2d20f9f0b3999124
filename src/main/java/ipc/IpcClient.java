/*
 * A client connected to the IPC service; getService() gives its proxy.
 */
package ipc;

import android.os.IBinder;

import remote.RemoteClient;

public class IpcClient extends RemoteClient {
    public IpcClient(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public Object getService() {
        return new IpcService(binder, descriptor);
    }
}
