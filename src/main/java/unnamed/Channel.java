/*
 * A method channel on a messenger. Calls are framed by the method codec that goes with the
 * channel's message codec (JSON for the JSON codec, else standard) and answered through a
 * ChannelResult.
 */
package unnamed;

import android.util.Log;

import channels.JsonMethodCodec;
import channels.StandardCodec;

public class Channel {
    final BinaryMessenger messenger;
    final String name;
    final StandardCodec codec;
    final BufferPool queue;

    public Channel(BinaryMessenger messenger, String name, MessageCodec codec, BufferPool queue) {
        this(messenger, name, codec == MessageCodec.INSTANCE ? JsonMethodCodec.INSTANCE : StandardCodec.INSTANCE, queue);
    }

    public Channel(BinaryMessenger messenger, String name, StandardCodec codec, BufferPool queue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.queue = queue;
    }

    /** A null handler unregisters the channel. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            ChannelResult result = new ChannelResult(reply, codec);
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), result);
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                result.error("error", e.getMessage(), null);
            }
        }, queue);
    }

    /** Calls a method on the Dart side without waiting for its answer. */
    public void invokeMethod(String method, Object arguments) {
        messenger.sendMessage(name, codec.encodeMethodCall(method, arguments));
    }
}
