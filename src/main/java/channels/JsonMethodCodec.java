/*
 * The JSON method codec, for method channels opened with the JSON message codec: a call is
 * {"method": ..., "args": ...}; success is [result], an error [code, message, details].
 */
package channels;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.KeyEventCodec;

/**
 * Encodes method calls as JSON. Each encode method builds a Java map or list and hands it to the
 * JSON message codec, and decodeMethodCall parses a message back through that same codec.
 */
public final class JsonMethodCodec extends StandardCodec {
    public static final JsonMethodCodec INSTANCE = new JsonMethodCodec();

    private JsonMethodCodec() {
    }

    @Override
    public MethodCallData decodeMethodCall(ByteBuffer message) {
        Object call = KeyEventCodec.INSTANCE.decodeMessage(message);
        // Only a JSON object whose "method" is a string counts as a call; anything else throws.
        if (call instanceof JSONObject && ((JSONObject) call).opt("method") instanceof String) {
            Object arguments = ((JSONObject) call).opt("args");
            // A missing "args" and a JSON null both decode to a null argument.
            return new MethodCallData(((JSONObject) call).optString("method"), arguments == JSONObject.NULL ? null : arguments);
        }
        throw new IllegalArgumentException("Invalid method call: " + call);
    }

    @Override
    public ByteBuffer encodeMethodCall(String method, Object arguments) {
        HashMap<String, Object> call = new HashMap<>();
        call.put("method", method);
        call.put("args", arguments);
        return KeyEventCodec.INSTANCE.encodeMessage(call);
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        // Success is a one-element list, [result].
        return KeyEventCodec.INSTANCE.encodeMessage(Arrays.asList(result));
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        // An error is a three-element list, [code, message, details].
        return KeyEventCodec.INSTANCE.encodeMessage(Arrays.asList(code, message, details));
    }
}
