/*
 * The codec of the preferences channel: the standard codec, plus the options entry
 * (ResultCallback) of a message's argument list, written as type 129 followed by [fileName].
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PigeonCodec implements MessageCodec {
    public static final PigeonCodec INSTANCE = new PigeonCodec();
    private static final int OPTIONS = 129;
    private static final int LIST = 12;

    private PigeonCodec() {
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        // A null message encodes to no buffer at all, and decodeMessage maps a null buffer back to
        // null.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the entries of a top-level list are checked for options; a ResultCallback nested
        // deeper or sent alone goes to writeValue as is.
        if (message instanceof List) {
            out.write(LIST);
            StringCodec.writeCount(out, ((List<?>) message).size());
            for (Object item : (List<?>) message) {
                if (item instanceof ResultCallback) {
                    // The 129 marker goes first, then [fileName] in the standard encoding; for
                    // example options for file "p" become 129 followed by the encoded list ["p"].
                    out.write(OPTIONS);
                    item = Arrays.asList(((ResultCallback) item).fileName);
                }
                StringCodec.writeValue(out, item);
            }
        } else {
            StringCodec.writeValue(out, message);
        }
        return StringCodec.toBuffer(out.toByteArray());
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Sets the caller's buffer to little-endian before any count or number is read.
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object value;
        if (message.get(message.position()) == LIST) {
            message.get();
            int size = StringCodec.readCount(message);
            List<Object> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // Bytes are signed, so the marker 129 reads as -127; masking with 0xFF turns it
                // back into 129, while the list tag 12 needs no mask.
                if ((message.get(message.position()) & 0xFF) == OPTIONS) {
                    message.get();
                    list.add(new ResultCallback((String) ((List<?>) StringCodec.readValue(message)).get(0)));
                } else {
                    list.add(StringCodec.readValue(message));
                }
            }
            value = list;
        } else {
            value = StringCodec.readValue(message);
        }
        // One message holds exactly one value; bytes left after it mean the message is corrupted.
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }
}
