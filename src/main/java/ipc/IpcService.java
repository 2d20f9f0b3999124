/*
 * The proxy of the IPC service: its binder and interface descriptor.
 */
package ipc;

import android.os.IBinder;

import remote.RemoteService;

public class IpcService extends RemoteService {
    public IpcService(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
