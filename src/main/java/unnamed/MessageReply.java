/*
 * Receives the encoded answer to one channel message; null means no answer.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface MessageReply {
    void reply(ByteBuffer reply);
}
