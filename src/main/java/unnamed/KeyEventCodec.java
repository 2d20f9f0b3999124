/*
 * The JSON message codec: a message is one JSON value in UTF-8; objects decode to JSONObject,
 * arrays to JSONArray, and Java maps and lists encode as JSON objects and arrays.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class KeyEventCodec implements MessageCodec {
    public static final KeyEventCodec INSTANCE = new KeyEventCodec();

    private KeyEventCodec() {
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        String array = new JSONArray().put(JSONObject.wrap(message)).toString();
        return StringCodec.toBuffer(array.substring(1, array.length() - 1).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try {
            Object value = new JSONArray("[" + new String(bytes, StandardCharsets.UTF_8) + "]").get(0);
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
