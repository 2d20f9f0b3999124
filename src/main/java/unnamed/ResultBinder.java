/*
 * The binder a remote service calls back on: kind 0 takes the Bundle of the service's answer and
 * hands it to the result source.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public final class ResultBinder extends Binder {
    public final int kind;
    public final RemoteClient client;
    private final ResultSource source;

    public ResultBinder(int kind, RemoteClient client, ResultSource source) {
        this.kind = kind;
        this.client = client;
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        source.setResult(data.readBundle(getClass().getClassLoader()));
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
