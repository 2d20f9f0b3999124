/*
 * Receives the encoded answer to one channel message; null means no answer. It is the messenger's
 * dart.MessageReply, and, as a ReplyCallback, takes the encoded answer through send too.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface MessageReply extends dart.MessageReply, ReplyCallback {
    @Override
    default void send(Object encoded) {
        reply((ByteBuffer) encoded);
    }
}
