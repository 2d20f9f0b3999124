/*
 * The proxy of a connected remote service: descriptor is its interface descriptor, and transact
 * makes a blocking call with the given data, rethrows the exception the service wrote into the
 * reply, and recycles both parcels.
 */
package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteService {
    public final IBinder remote;
    public final String descriptor;

    public RemoteService(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public void transact(Parcel data, int code) throws RemoteException {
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
