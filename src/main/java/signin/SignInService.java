/*
 * The proxy of the sign-in service: H0 starts a call's data with the interface token, e1 makes
 * the call.
 */
package signin;

import android.os.IBinder;
import android.os.Parcel;

import remote.RemoteService;

public class SignInService extends RemoteService {
    public SignInService(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    public Parcel H0() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(n);
        return data;
    }

    public void e1(Parcel data, int code) throws android.os.RemoteException {
        R(data, code);
    }
}
