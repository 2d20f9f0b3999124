/*
 * A client connected to the IPC service; q() gives its proxy.
 */
package ipc;

import android.os.IBinder;

import remote.RemoteClient;

public class IpcClient extends RemoteClient {
    public IpcClient(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public Object q() {
        return new IpcService(binder, descriptor);
    }
}
