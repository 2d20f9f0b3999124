/*
 * Writes protobuf wire data (tags, varints, raw bytes) into a growing buffer; owner is the
 * PlatformHandler and handler the MultiHandler that write nested message bodies through it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ProtoWriter implements ProtoOutput {
    public PlatformHandler owner;
    public MultiHandler handler;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeTag(int fieldNumber, int wireType) {
        writeVarint(fieldNumber << 3 | wireType);
    }

    public void writeVarint(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    public void writeBytes(byte[] bytes, int offset, int length) {
        out.write(bytes, offset, length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
