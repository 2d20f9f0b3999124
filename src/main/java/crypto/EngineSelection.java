/*
 * Picks a security provider and creates an engine for an algorithm.
 */
package crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface EngineSelection {
    Object getEngine(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
