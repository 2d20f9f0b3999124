package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Bytes laid out by hand, as the Flutter engine lays them out, and the bytes of an answer. */
public final class Wire {
    private Wire() {
    }

    /** Each Integer is one byte, each String its UTF-8 bytes, each byte[] its bytes. */
    public static ByteBuffer bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            byte[] bytes = part instanceof String ? ((String) part).getBytes(StandardCharsets.UTF_8)
                    : part instanceof byte[] ? (byte[]) part : new byte[]{(byte) (int) (Integer) part};
            out.write(bytes, 0, bytes.length);
        }
        return ByteBuffer.wrap(out.toByteArray());
    }

    /** The bytes of an answer, or null for an empty one. */
    public static byte[] array(ByteBuffer answer) {
        if (answer == null) {
            return null;
        }
        byte[] bytes = new byte[answer.remaining()];
        answer.duplicate().get(bytes);
        return bytes;
    }

    public static String text(ByteBuffer answer) {
        return new String(array(answer), StandardCharsets.UTF_8);
    }
}
