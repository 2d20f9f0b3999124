/*
 * How keys built from AES parameters mark their output: with a key-id prefix (TINK,
 * CRUNCHY) or without (NO_PREFIX).
 */
package unnamed;

public enum AesVariant {
    TINK, CRUNCHY, NO_PREFIX
}
