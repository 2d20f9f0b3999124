/*
 * The JSON message codec (unnamed.KeyEventCodec): a message is UTF-8 JSON text.
 */
package channels;

import java.nio.ByteBuffer;

import unnamed.KeyEventCodec;

public final class JsonCodec {
    private JsonCodec() {
    }

    /** The JSON value in the message (a JSONObject, JSONArray, String, number or Boolean). */
    public static Object decode(ByteBuffer message) {
        return KeyEventCodec.INSTANCE.decodeMessage(message);
    }
}
