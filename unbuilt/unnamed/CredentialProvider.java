/*
 * Contract for a credential provider: it reports whether it can work on this device, and it clears
 * or fetches credentials. Each request method takes a cancellation signal, an executor and a
 * callback for the result.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public interface CredentialProvider {
    boolean isAvailableOnDevice();

    void onClearCredential(CredentialOwner request, CancellationSignal cancellationSignal, Executor executor, ResultCallbackCredential callback);

    void onGetCredential(Context context, CredentialRequest request, CancellationSignal cancellationSignal, Executor executor, ResultCallbackCredential callback) throws PackageManager.NameNotFoundException;
}
