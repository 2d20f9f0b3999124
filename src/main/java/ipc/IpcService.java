/*
 * The proxy of the IPC service: its binder and interface descriptor.
 */
package ipc;

import android.os.IBinder;

public class IpcService {
    public final IBinder remote;
    public final String descriptor;

    public IpcService(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
