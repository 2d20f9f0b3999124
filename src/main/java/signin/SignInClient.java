/*
 * A client connected to the sign-in service; getService() gives its proxy.
 */
package signin;

import android.os.IBinder;

import remote.RemoteClient;

public class SignInClient extends RemoteClient {
    public SignInClient(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public Object getService() {
        return new SignInService(binder, descriptor);
    }
}
