/*
 * A protobuf message: its set fields by field number, each a ByteSequence or a nested message.
 */
package unnamed;

import java.util.TreeMap;

public class GeneratedMessageLite {
    final TreeMap<Integer, Object> fields = new TreeMap<>();

    /** The encoded size, found by writing the message with the given schema. */
    public int getSerializedSize(SchemaWriter schema) {
        ProtoWriter writer = new ProtoWriter();
        schema.writeTo(this, new PlatformHandler(writer));
        return writer.out.size();
    }
}
