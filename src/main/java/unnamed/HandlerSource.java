/*
 * Answers the raw bytes that arrive on a message channel through the raw reply callback.
 */
package unnamed;

import android.content.pm.PackageManager;

import java.nio.ByteBuffer;

public interface HandlerSource {
    void handleMessage(ByteBuffer message, ReplyCallback reply) throws PackageManager.NameNotFoundException;
}
