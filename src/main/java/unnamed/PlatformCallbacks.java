/*
 * Callbacks from the platform: activity results, cipher requests and the end of a session.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface PlatformCallbacks {
    void deliverActivityResult(Object result);

    Object getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException;

    void dispose(Throwable cause);
}
