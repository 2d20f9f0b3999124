/*
 * An immutable sequence of bytes.
 */
package unnamed;

public abstract class ByteSequence {
    public abstract int size();
}
