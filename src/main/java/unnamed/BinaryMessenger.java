/*
 * A channel messenger: sends binary messages to the Dart side and registers the handlers that
 * answer the messages coming from it.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void sendMessage(String channel, ByteBuffer message);

    void sendMessageWithReply(String channel, ByteBuffer message, MessageReply reply);

    void setMessageHandler(String channel, BinaryHandler handler, BufferPool queue);

    void removeMessageHandler(String channel, BinaryHandler handler);
}
