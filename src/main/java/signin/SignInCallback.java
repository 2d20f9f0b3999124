/*
 * The callback binder of the sign-in service's calls.
 */
package signin;

import remote.RemoteCallback;
import tasks.TaskSource;

public class SignInCallback extends RemoteCallback {
    public SignInCallback(TaskSource source) {
        super(source, 2);
    }
}
