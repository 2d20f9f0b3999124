/*
 * The proxy of a connected remote service: n is its interface descriptor, and R makes a blocking
 * call with the given data, rethrows the exception the service wrote into the reply, and recycles
 * both parcels.
 */
package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteService {
    public final IBinder remote;
    public final String n;

    public RemoteService(IBinder remote, String n) {
        this.remote = remote;
        this.n = n;
    }

    public void R(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
