/*
 * Checks that each numbered PreferencesApi operation answers through the messenger with the values
 * stored on Android. Every call registers a fresh handler for its index on a channel named after
 * that index, encodes the arguments with PigeonCodec and decodes the single reply. The test
 * methods each build their own fields and share only the preferences kept by the Robolectric
 * application, so the store is empty at the start of each one. Replies follow one envelope: a
 * one-element list holds a result, and a three-element list holds an error.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PigeonApiHandlerTest {
    private final PreferencesApi api = new PreferencesApi(RuntimeEnvironment.getApplication());
    /**
     * Passed as the last argument of every call. With a null name it selects the default
     * preferences file, and a named one selects another file, as optionsChooseThePreferencesFile
     * shows.
     */
    private final ResultCallback options = new ResultCallback(null);

    private final DartMessenger messenger = new DartMessenger(null);

    /** The message channel of one operation, its TaggedHolder registered on the messenger as it is. */
    private String channel(int index) {
        String name = "dev.flutter.pigeon.preferences." + index;
        // Registering again on each call keeps the channel for an index bound to a handler for
        // that same index.
        messenger.setMessageHandler(name, new TaggedHolder(new ChannelHolder(name, PigeonCodec.INSTANCE), 11, new PigeonApiHandler(api, index)), null);
        return name;
    }

    /** Sends the encoded arguments from Dart through the messenger; returns the decoded answer. */
    private Object call(int index, Object... arguments) {
        List<Object> replies = new ArrayList<>();
        messenger.handleMessageFromDart(channel(index), PigeonCodec.INSTANCE.encodeMessage(Arrays.asList(arguments)),
                reply -> replies.add(PigeonCodec.INSTANCE.decodeMessage(reply)));
        // Each call must be answered exactly once and synchronously, or the result read on the
        // next line would not exist yet.
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    private byte[] send(int index, Object... bytes) {
        // The reply stays null if the messenger never answers.
        byte[][] reply = {null};
        messenger.handleMessageFromDart(channel(index), Wire.bytes(bytes), answer -> reply[0] = Wire.array(answer));
        return reply[0];
    }

    private static List<Object> ok(Object value) {
        // This is the success envelope, and it compares equal to a decoded one-element reply list.
        return Collections.singletonList(value);
    }

    @Test
    public void everyOperationAnswersWithTheStoredValues() {
        assertEquals(ok(null), call(0, "s", "text", options));
        assertEquals(ok("text"), call(2, "s", options));
        assertEquals(ok(null), call(1, "list", Arrays.asList("a", "b"), options));
        assertEquals(ok(Arrays.asList("a", "b")), call(7, "list", options));
        // Index 8 reads the list key back as a single encoded string. Storing that string under
        // "copy" through index 12 and reading it as a list through index 7 shows the encoded form
        // round-trips.
        String encoded = (String) ((List<?>) call(8, "list", options)).get(0);
        assertEquals(ok(null), call(12, "copy", encoded, options));
        assertEquals(ok(Arrays.asList("a", "b")), call(7, "copy", options));
        // Index 8 on a plain string key yields null, not an encoded value.
        assertEquals(ok(null), call(8, "s", options));
        assertEquals(ok(null), call(6, "flag", true, options));
        assertEquals(ok(true), call(3, "flag", options));
        assertEquals(ok(null), call(13, "long", 1L << 40, options));
        assertEquals(ok(1L << 40), call(4, "long", options));
        assertEquals(ok(null), call(14, "double", 2.5, options));
        assertEquals(ok(2.5), call(5, "double", options));
        assertEquals(ok(null), call(2, "missing", options));

        Map<String, Object> some = new HashMap<>();
        some.put("flag", true);
        some.put("double", 2.5);
        // "missing" was never stored, so the allowlist result holds only the two present keys.
        assertEquals(ok(some), call(10, Arrays.asList("flag", "double", "missing"), options));
        // Six keys are stored at this point: s, list, copy, flag, long and double.
        assertEquals(6, ((List<?>) ((List<?>) call(11, null, options)).get(0)).size());
        assertEquals(ok(null), call(9, Arrays.asList("flag", "double"), options));
        assertEquals(ok(null), call(3, "flag", options));
        // Removing flag and double leaves 6 − 2 = 4 keys.
        assertEquals(4, ((List<?>) ((List<?>) call(11, null, options)).get(0)).size());
        // A null allowlist clears every key, so the read that follows returns an empty map.
        assertEquals(ok(null), call(9, null, options));
        assertEquals(ok(Collections.emptyMap()), call(10, null, options));
    }

    /** Laid out by hand as Flutter's standard codec does: sizes of 254 and over, doubles aligned to 8. */
    @Test
    public void longStringsAndDoublesTravelAsFlutterLaysThemOut() {
        String text = String.join("", Collections.nCopies(300, "x"));
        // The 300-character string has its length written as the escape 254 followed by 0x2C and
        // 1, little-endian: 0x2C + 1×256 = 300.
        assertArrayEquals(new byte[]{12, 1, 0}, send(0, 12, 3, 7, 1, "k", 7, 254, 0x2C, 1, text, 129, 12, 1, 0));
        // The reply carries the same escaped length in front of the stored text.
        assertArrayEquals(Wire.array(Wire.bytes(12, 1, 7, 254, 0x2C, 1, text)), send(2, 12, 2, 7, 1, "k", 129, 12, 1, 0));
        // the double's type byte stands at offset 6, so one byte of padding comes before its eight
        byte[] twoAndAHalf = {0, 0, 0, 0, 0, 0, 4, 64};
        assertArrayEquals(new byte[]{12, 1, 0}, send(14, 12, 3, 7, 2, "dk", 6, 0, twoAndAHalf, 129, 12, 1, 0));
        // In the reply the double's type byte sits at offset 2. Its value would start at offset 3,
        // so five zero bytes pad it up to offset 8.
        assertArrayEquals(Wire.array(Wire.bytes(12, 1, 6, 0, 0, 0, 0, 0, twoAndAHalf)), send(5, 12, 2, 7, 2, "dk", 129, 12, 1, 0));
    }

    @Test
    public void optionsChooseThePreferencesFile() {
        call(0, "k", "default", options);
        // Writing the same key to a file named "other" must not overwrite the default file's
        // value.
        call(0, "k", "other", new ResultCallback("other"));
        assertEquals(ok("default"), call(2, "k", options));
        assertEquals(ok("other"), call(2, "k", new ResultCallback("other")));
    }

    @Test
    public void aFailingStoreAnswersWithTheWrappedError() {
        call(0, "s", "text", options);
        // The key holds a string, so reading it through the boolean operation fails. The failure
        // comes back as an error envelope whose first entry is the exception's simple class name.
        List<?> error = (List<?>) call(3, "s", options);
        assertEquals(3, error.size());
        assertEquals("ClassCastException", error.get(0));
        // A string that begins with the list prefix is rejected instead of being stored, so the
        // next read of "t" returns null.
        List<?> refused = (List<?>) call(0, "t", PreferencesApi.LIST_PREFIX + "[]", options);
        assertEquals("IllegalArgumentException", refused.get(0));
        assertEquals(ok(null), call(2, "t", options));
    }

    @Test
    public void aMalformedMessageStillGetsANullReply() {
        // the handler throws on the missing options entry; handleMessage answers null
        assertNull(call(0, "s", "text"));
        // A string sent where a boolean is expected also fails inside the handler, and the reply
        // is null.
        assertNull(call(6, "flag", "yes", options));
    }
}
