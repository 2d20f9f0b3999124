/*
 * AES-SIV key parameters: the key size in bytes and the output variant.
 */
package unnamed;

public final class AesSivKeyParameters {
    public final int keySizeBytes;
    public final AesSivVariant variant;

    public AesSivKeyParameters(int keySizeBytes, AesSivVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }
}
