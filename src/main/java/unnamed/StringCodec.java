/*
 * The standard binary message codec: one type byte, then the value. It carries null, booleans,
 * Integer, Long, Double (and Float, written as a double), String, byte[], int[], long[], double[],
 * float[], lists (decoded as ArrayList) and maps (as HashMap); strings are UTF-8, numbers
 * little-endian. A size below 254 is one byte, else 254 and a uint16, else 255 and a uint32.
 * Doubles and typed-data elements are aligned to their size from the message's start.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single stateless instance: encodeMessage recursively writes one value into a growing byte
 * stream through write and copies it into a direct buffer, and decodeMessage reads one value back
 * through read. The static writeValue, readValue, writeCount and readCount let other codecs reuse
 * the same value and size encoding. Writer and reader must make the same choices of tag, size form
 * and padding, or later bytes are misread.
 */
public final class StringCodec implements MessageCodec {
    public static final StringCodec INSTANCE = new StringCodec();

    private StringCodec() {
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        // A null message maps to a null buffer rather than to a type-0 byte; decodeMessage mirrors
        // this.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, message);
        return toBuffer(out.toByteArray());
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // This sets the byte order on the caller's buffer itself, so multi-byte reads below are
        // little-endian.
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object value = read(message);
        // Exactly one top-level value is allowed; leftover bytes after it count as corruption.
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // Example: a size of 300 (0x012C) is written as 254, then 0x2C, 0x01; a size of 70000
        // takes 255 and four bytes.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xFFFF) {
            out.write(254);
            writeLong(out, size, 2);
        } else {
            out.write(255);
            writeLong(out, size, 4);
        }
    }

    private static void writeAlignment(ByteArrayOutputStream out, int alignment) {
        // Pads with zero bytes up to a multiple of the alignment; a top-level double has its tag
        // at offset 0, then 7 zero bytes, so its 8 bytes start at offset 8.
        while (out.size() % alignment != 0) {
            out.write(0);
        }
    }

    private static void writeLong(ByteArrayOutputStream out, long value, int bytes) {
        // Writes the low byte first; out.write keeps only the low 8 bits of each shifted value.
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }

    private static void write(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            // Booleans carry no payload: the tag alone is the value.
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.write(3);
            writeLong(out, (Integer) value, 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeLong(out, (Long) value, 8);
        } else if (value instanceof Double || value instanceof Float) {
            out.write(6);
            writeAlignment(out, 8);
            writeLong(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof int[] || value instanceof long[] || value instanceof double[] || value instanceof float[]) {
            // long and double elements take 8 bytes; int and float elements take 4.
            boolean wide = value instanceof long[] || value instanceof double[];
            int size = Array.getLength(value);
            out.write(value instanceof int[] ? 9 : value instanceof long[] ? 10 : value instanceof double[] ? 11 : 14);
            writeSize(out, size);
            writeAlignment(out, wide ? 8 : 4);
            for (int i = 0; i < size; i++) {
                Object item = Array.get(value, i);
                // A float element is stored as its 32-bit IEEE bits; only the low 4 bytes are
                // written, so sign extension does not matter.
                long bits = item instanceof Double ? Double.doubleToLongBits((Double) item)
                        : item instanceof Float ? Float.floatToIntBits((Float) item) : ((Number) item).longValue();
                writeLong(out, bits, wide ? 8 : 4);
            }
        } else if (value instanceof String || value instanceof byte[]) {
            // The size counts encoded bytes, not characters; for example "é" is 2 UTF-8 bytes, so
            // the size is 2.
            byte[] bytes = value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
            out.write(value instanceof String ? 7 : 8);
            writeSize(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            out.write(12);
            writeSize(out, ((List<?>) value).size());
            for (Object item : (List<?>) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map<?, ?>) value).size());
            // Each key is written right before its value, in the map's iteration order.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            // Any other type, including one nested deep in a list or map, aborts the whole
            // encoding.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static int readSize(ByteBuffer in) {
        // The mask keeps 254 and 255 from reading as negative bytes.
        int size = in.get() & 0xFF;
        if (size < 254) {
            return size;
        }
        // The two-byte form is masked to unsigned; the four-byte form is read with getInt.
        return size == 254 ? in.getShort() & 0xFFFF : in.getInt();
    }

    private static void readAlignment(ByteBuffer in, int alignment) {
        // Alignment is measured from index 0 of the buffer, so it matches the writer only when the
        // message starts there.
        int mod = in.position() % alignment;
        if (mod != 0) {
            in.position(in.position() + alignment - mod);
        }
    }

    private static Object read(ByteBuffer in) {
        // The tag is read as a signed byte, so tags above 127 come back negative and fall to the
        // default.
        int type = in.get();
        switch (type) {
            case 0:
                return null;
            case 1:
                return Boolean.TRUE;
            case 2:
                return Boolean.FALSE;
            case 3:
                return in.getInt();
            case 4:
                return in.getLong();
            case 6:
                readAlignment(in, 8);
                return in.getDouble();
            case 9:
            case 10:
            case 11:
            case 14: {
                int size = readSize(in);
                readAlignment(in, type == 10 || type == 11 ? 8 : 4);
                // Tag 14 is a float array; the element width chosen above must match the array
                // type.
                Object array = type == 9 ? new int[size] : type == 10 ? new long[size] : type == 11 ? new double[size] : new float[size];
                for (int i = 0; i < size; i++) {
                    Array.set(array, i, type == 9 ? (Object) in.getInt() : type == 10 ? (Object) in.getLong()
                            : type == 11 ? (Object) in.getDouble() : (Object) in.getFloat());
                }
                return array;
            }
            case 7:
            case 8: {
                byte[] bytes = new byte[readSize(in)];
                in.get(bytes);
                return type == 7 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case 12: {
                int size = readSize(in);
                ArrayList<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case 13: {
                int size = readSize(in);
                HashMap<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so the key is read before its value;
                    // for a repeated key the last value wins.
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    /** A direct buffer holding the bytes, ready to be read. */
    public static ByteBuffer toBuffer(byte[] bytes) {
        // flip leaves position 0 and limit at the byte count, so the buffer reads from its start.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes).flip();
        return buffer;
    }

    /** Writes one value in this codec's format, for codecs that add their own types to it. */
    public static void writeValue(ByteArrayOutputStream out, Object value) {
        // Unlike encodeMessage, a null here is written as tag 0.
        write(out, value);
    }

    public static Object readValue(ByteBuffer in) {
        return read(in);
    }

    public static void writeCount(ByteArrayOutputStream out, int size) {
        writeSize(out, size);
    }

    public static int readCount(ByteBuffer in) {
        return readSize(in);
    }
}
