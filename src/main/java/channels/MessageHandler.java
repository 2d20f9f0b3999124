/*
 * Handles the binary messages that arrive on a channel name.
 */
package channels;

import dart.MessageReply;

import java.nio.ByteBuffer;

public interface MessageHandler {
    void onMessage(ByteBuffer message, MessageReply reply);
}
