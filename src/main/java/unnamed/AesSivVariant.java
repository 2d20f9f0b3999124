/*
 * How keys built from AES-SIV parameters mark their output: with a key-id prefix (TINK,
 * CRUNCHY) or without (NO_PREFIX).
 */
package unnamed;

public enum AesSivVariant {
    TINK, CRUNCHY, NO_PREFIX
}
