/*
 * Writes a message's fields in field-number order: bytes as length-delimited fields, nested
 * messages as length-prefixed messages.
 */
package unnamed;

import java.util.Map;

public class SchemaWriter {
    public void writeTo(GeneratedMessageLite message, PlatformHandler writer) {
        for (Map.Entry<Integer, Object> field : message.fields.entrySet()) {
            if (field.getValue() instanceof GeneratedMessageLite) {
                writer.writeMessage(field.getKey(), field.getValue(), this);
            } else {
                writer.writeLengthDelimited(field.getKey(), (ByteSequence) field.getValue());
            }
        }
    }
}
