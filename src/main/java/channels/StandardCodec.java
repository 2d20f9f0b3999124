/*
 * The standard method codec over the standard message codec's values (unnamed.StringCodec). A
 * call is the method name then the arguments; a reply is 0 and the result, or 1, code, message
 * and details. Every method channel opened with the standard codec frames its calls with it.
 */
package channels;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.StringCodec;

public class StandardCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    StandardCodec() {
    }

    public MethodCallData decodeMethodCall(ByteBuffer message) {
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object method = StringCodec.readValue(message);
        Object arguments = StringCodec.readValue(message);
        if (method instanceof String && !message.hasRemaining()) {
            return new MethodCallData((String) method, arguments);
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    public ByteBuffer encodeMethodCall(String method, Object arguments) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringCodec.writeValue(out, method);
        StringCodec.writeValue(out, arguments);
        return StringCodec.toBuffer(out.toByteArray());
    }

    public ByteBuffer encodeSuccess(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        StringCodec.writeValue(out, result);
        return StringCodec.toBuffer(out.toByteArray());
    }

    public ByteBuffer encodeError(String code, String message, Object details) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        StringCodec.writeValue(out, code);
        StringCodec.writeValue(out, message);
        StringCodec.writeValue(out, details);
        return StringCodec.toBuffer(out.toByteArray());
    }
}
