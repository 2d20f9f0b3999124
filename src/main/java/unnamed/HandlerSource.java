/*
 * Answers the raw bytes that arrive on a message channel through the raw reply callback; as a
 * BinaryHandler it is registered on the messenger as it is.
 */
package unnamed;

import android.content.pm.PackageManager;

import java.nio.ByteBuffer;

public interface HandlerSource extends BinaryHandler {
    void handleMessage(ByteBuffer message, ReplyCallback reply) throws PackageManager.NameNotFoundException;

    @Override
    default void onMessage(ByteBuffer message, MessageReply reply) {
        try {
            handleMessage(message, reply);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
