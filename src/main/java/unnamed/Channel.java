/*
 * A method channel on a messenger: a call travels as the message [method, arguments] in the
 * channel's codec, and is answered through a ChannelResult.
 */
package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class Channel {
    final BinaryMessenger messenger;
    final String name;
    final MessageCodec codec;
    final BufferPool queue;

    public Channel(BinaryMessenger messenger, String name, MessageCodec codec, BufferPool queue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.queue = queue;
    }

    /** A null handler unregisters the channel. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            ChannelResult result = new ChannelResult(codec, reply);
            try {
                Object envelope = codec.decodeMessage(message);
                Object method = envelope instanceof JSONArray ? ((JSONArray) envelope).opt(0) : ((List<?>) envelope).get(0);
                Object arguments = envelope instanceof JSONArray ? ((JSONArray) envelope).opt(1) : ((List<?>) envelope).get(1);
                handler.onMethodCall(new MethodCall((String) method, arguments == JSONObject.NULL ? null : arguments), result);
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                result.error("error", e.getMessage(), null);
            }
        }, queue);
    }

    /** Calls a method on the Dart side without waiting for its answer. */
    public void invokeMethod(String method, Object arguments) {
        messenger.sendMessage(name, codec.encodeMessage(Arrays.asList(method, arguments)));
    }
}
