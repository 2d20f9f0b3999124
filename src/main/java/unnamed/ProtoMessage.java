/*
 * Declares a message that reports its encoded size, writes itself to output and yields builders.
 */
package unnamed;

import java.io.IOException;

public interface ProtoMessage extends MessageView {
    int getSerializedSize();

    ProtoMessageBuilder newBuilderForType();

    ProtoMessageBuilder toBuilder();

    void writeTo(ProtoOutput out) throws IOException;
}
