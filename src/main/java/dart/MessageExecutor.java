/*
 * The binary messenger between Dart and the platform: channels register their MessageHandler by
 * name, and the engine hands each incoming message to dispatch.
 */
package dart;

import channels.MessageHandler;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class MessageExecutor {
    private final HashMap<String, MessageHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message on a channel with no handler gets an empty reply. */
    public void dispatch(String channel, ByteBuffer message, MessageReply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
