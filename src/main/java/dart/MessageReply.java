/*
 * Takes the binary reply to one message (null for an empty reply).
 */
package dart;

import java.nio.ByteBuffer;

public interface MessageReply {
    void reply(ByteBuffer reply);
}
