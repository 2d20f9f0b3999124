/*
 * Stand-in for protobuf's CodedOutputStream writer: d writes a field tag, r a varint; a is the
 * handler that writes nested messages through it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class wr2 implements ProtoOutput {
    public MultiHandler a;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** The tag of field number with the wire type in its low three bits. */
    public void d(int fieldNumber, int wireType) {
        r(fieldNumber << 3 | wireType);
    }

    /** An unsigned varint: seven bits a byte, low bits first, the high bit marking more. */
    public void r(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
