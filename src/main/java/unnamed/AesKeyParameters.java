/*
 * AES key parameters: the key size in bytes and the output variant.
 */
package unnamed;

public final class AesKeyParameters {
    public final int keySizeBytes;
    public final AesVariant variant;

    public AesKeyParameters(int keySizeBytes, AesVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }
}
