/*
 * Handles the binary messages that arrive on a channel name: a BinaryHandler that the messenger
 * hands its replies as dart.MessageReply.
 */
package channels;

import dart.MessageReply;

import java.nio.ByteBuffer;

import unnamed.BinaryHandler;

public interface MessageHandler extends BinaryHandler {
    void onMessage(ByteBuffer message, MessageReply reply);

    @Override
    default void onMessage(ByteBuffer message, unnamed.MessageReply reply) {
        onMessage(message, (MessageReply) reply);
    }
}
