/*
 * A method channel: method calls arriving on its name through the MessageExecutor are decoded
 * with its codec and handed to its CallHandler, whose answer goes back as the reply.
 */
package channels;

import android.util.Log;

import dart.MessageExecutor;
import support.ReplyResult;

public final class CallChannel {
    private final MessageExecutor executor;
    private final String name;
    private final StandardCodec codec;

    public CallChannel(MessageExecutor executor, String name, StandardCodec codec) {
        this.executor = executor;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(CallHandler handler) {
        executor.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), new ReplyResult(reply, codec));
            } catch (RuntimeException e) {
                Log.e("CallChannel#" + name, "Failed to handle method call", e);
                reply.reply(codec.encodeError("error", e.getMessage(), null));
            }
        });
    }
}
