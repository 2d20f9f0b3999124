/*
 * Answers the binary messages that arrive on one channel.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryHandler {
    void onMessage(ByteBuffer message, MessageReply reply);
}
