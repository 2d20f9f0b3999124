/*
 * Encodes channel messages to bytes and back. INSTANCE is the JSON codec.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface MessageCodec {
    MessageCodec INSTANCE = KeyEventCodec.INSTANCE;

    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
