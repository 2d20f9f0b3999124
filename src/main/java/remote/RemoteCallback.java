/*
 * The binder a remote service calls back with the outcome of a call: transaction 1 carries the
 * interface token of the callback's kind, a status (0 for success) and then the result value or
 * the error message, which complete the task source.
 */
package remote;

import android.os.Binder;
import android.os.Parcel;

import tasks.TaskSource;

public class RemoteCallback extends Binder {
    private static final String[] DESCRIPTORS = {
        "remote.RemoteCallback", "callbacks.TaskCallback", "signin.SignInCallback"};

    private final TaskSource source;
    public final String descriptor;

    public RemoteCallback(TaskSource source, int kind) {
        this.source = source;
        this.descriptor = DESCRIPTORS[kind];
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        data.enforceInterface(descriptor);
        if (data.readInt() == 0) {
            source.setResult(data.readValue(getClass().getClassLoader()));
        } else {
            source.setException(new IllegalStateException(data.readString()));
        }
        return true;
    }
}
