/*
 * The proxy of the sign-in service: obtainData starts a call's data with the interface token.
 */
package signin;

import android.os.IBinder;
import android.os.Parcel;

import remote.RemoteService;

public class SignInService extends RemoteService {
    public SignInService(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }
}
