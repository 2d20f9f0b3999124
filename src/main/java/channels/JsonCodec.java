/*
 * The JSON message codec: a message is UTF-8 JSON text.
 */
package channels;

import org.json.JSONException;
import org.json.JSONTokener;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class JsonCodec {
    private JsonCodec() {
    }

    /** The JSON value in the message (a JSONObject, JSONArray, String, number or Boolean). */
    public static Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        try {
            return new JSONTokener(StandardCharsets.UTF_8.decode(message).toString()).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
