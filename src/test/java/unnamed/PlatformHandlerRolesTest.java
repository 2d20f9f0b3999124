/*
 * Exercises the separate roles that PlatformHandler's constructors select, each through the calls
 * its real caller would make. The roles covered are fragment activity results, cipher provider
 * lookup, an image-capture config builder, settings JSON parsing, protobuf framing, session
 * disposal, preference clean-up, a singleton account store and small consumer and encoding
 * helpers. Each test builds its own handler from the constructor overload that picks the role,
 * then checks results, collaborator state or recorded events. Tests that touch JVM-wide or
 * Android-wide state undo or reset it first: the security provider list and the static singleton
 * fields.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Size;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

/** PlatformHandler's other roles, each called as its caller calls it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformHandlerRolesTest {
    /**
     * Robolectric's application context; the SharedPreferences and no-backup files written through
     * it are the ones the handler reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void activityResultGoesToTheFragmentThatAsked() {
        // The manager pairs each pending request with a fragment id. The fragment records each
        // result it is given as "requestCode/resultCode/action", so the assertions can check
        // exactly which request was answered.
        FragmentManagerImpl manager = new FragmentManagerImpl();
        List<String> got = new ArrayList<>();
        Fragment fragment = new Fragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                got.add(requestCode + "/" + resultCode + "/" + data.getAction());
            }
        };
        manager.fragmentStore.add(fragment);
        // This request names a fragment id that is not in the store, so it has no fragment to
        // deliver to.
        manager.pendingActivityResults.add(new PendingResult("gone", 1));
        manager.pendingActivityResults.add(new PendingResult(fragment.who, 2));
        PlatformHandler handler = new PlatformHandler(manager, 4);
        handler.deliverActivityResult(new ActivityResult(-1, new Intent("done")));
        // Only the registered fragment's request, code 2, reaches onActivityResult, with the
        // result code and the Intent's action passed through unchanged.
        assertEquals(Arrays.asList("2/-1/done"), got);
        // an unknown fragment's request is consumed and dropped; then nothing is pending
        handler.deliverActivityResult(new ActivityResult(0, null));
        assertTrue(manager.pendingActivityResults.isEmpty());
        handler.deliverActivityResult(new ActivityResult(0, null));
        // With nothing pending, a further result is a no-op: the fragment's list still holds the
        // single earlier entry.
        assertEquals(1, got.size());
    }

    @Test
    public void getCipherTriesTheInstalledProvidersFirst() throws Exception {
        List<String> asked = new ArrayList<>();
        // An empty provider that offers no algorithms. Under its name, any lookup that tries it
        // fails and the factory has to move on to the next source.
        Provider gms = new Provider("GmsCore_OpenSSL", "1", "test provider") {
        };
        Security.addProvider(gms);
        try {
            CipherFactory factory = new CipherFactory() {
                @Override
                public Cipher createCipher(String transformation, Provider provider) throws java.security.NoSuchAlgorithmException, javax.crypto.NoSuchPaddingException {
                    // Each attempt is logged by provider name, with "default" standing for the
                    // lookup made without a provider, so the order of attempts can be checked.
                    asked.add(provider == null ? "default" : provider.getName());
                    return super.createCipher(transformation, provider);
                }
            };
            PlatformHandler handler = new PlatformHandler(factory, 5);
            Cipher cipher = (Cipher) handler.getCipher("AES/GCM/NoPadding");
            assertEquals("AES/GCM/NoPadding", cipher.getAlgorithm());
            // Installed providers are tried before the default lookup, so the added provider is
            // asked first, even though it cannot supply the cipher.
            assertEquals("GmsCore_OpenSSL", asked.get(0));
            // when every provider fails, the default lookup's exception reaches the caller
            asked.clear();
            assertThrows(java.security.NoSuchAlgorithmException.class, () -> handler.getCipher("NoSuch/ECB/NoPadding"));
            assertEquals("GmsCore_OpenSSL", asked.get(0));
            assertEquals("default", asked.get(asked.size() - 1));
        } finally {
            // Removes the provider in finally, because the security provider list is shared by the
            // whole JVM and would leak into later tests.
            Security.removeProvider("GmsCore_OpenSSL");
        }
    }

    @Test
    public void imageCaptureDefaultsAndCameraEntries() {
        // The int-only constructor selects the image-capture builder role and fills in default
        // config entries.
        PlatformHandler builder = new PlatformHandler(15);
        ConfigMap config = builder.getDelegate();
        assertEquals(PreviewMode.IMAGE_CAPTURE, config.get(ViewTypeKey.VIEW_TYPE, null));
        assertEquals(ImageCaptureTarget.class, config.get(ConfigKeys.TARGET_CLASS, null));
        // The generated session id is the target class name followed by "-" plus a suffix, so only
        // the prefix is checked.
        assertTrue(((String) config.get(ConfigKeys.SESSION_ID, null)).startsWith("unnamed.ImageCaptureTarget-"));
        // putSize returns the builder itself, so calls can be chained.
        assertSame(builder, builder.putSize(new Size(640, 480)));
        builder.putIntValue(3);
        // newCodec captures the config as it is at this call. The zoom level set afterwards (4)
        // does not reach the built object, which keeps 3.
        DefaultViewType built = (DefaultViewType) builder.newCodec();
        builder.putIntValue(4);
        assertEquals(new Size(640, 480), built.config.get(SizeKeys.PREVIEW_SIZE, null));
        assertEquals(3, built.config.get(SizeKeys.ZOOM_LEVEL, null));
        // a caller's name is kept; a foreign target class stops construction
        ConfigMap named = ConfigMap.create();
        named.put(ConfigKeys.SESSION_ID, "mine");
        // A session id the caller already supplied is left as it is rather than replaced.
        new PlatformHandler(named);
        assertEquals("mine", named.get(ConfigKeys.SESSION_ID, null));
        ConfigMap foreign = ConfigMap.create();
        foreign.put(ConfigKeys.TARGET_CLASS, String.class);
        // A TARGET_CLASS other than the image-capture target makes construction fail with
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> new PlatformHandler(foreign));
    }

    @Test
    public void parseSettingsByVersion() throws Exception {
        // BufferPool(1) with selector 8 picks the settings-parser role.
        PlatformHandler parser = new PlatformHandler(new BufferPool(1), 8);
        long before = System.currentTimeMillis();
        AppSettings v3 = parser.parseSettings(new JSONObject("{\"settings_version\":3,\"cache_duration\":60,\"features\":{\"collect_reports\":false}}"));
        assertEquals(60, v3.cacheDurationSeconds);
        assertFalse(v3.collectReports);
        // For version 3, expiry is the parse time plus cache_duration in milliseconds: 60 s gives
        // before + 60000. The upper bound leaves 10 s of slack for the time taken by the call.
        assertTrue(v3.expiresAtMillis >= before + 60000 && v3.expiresAtMillis < before + 70000);
        // An explicit expires_at is used exactly as given instead of being computed from the cache
        // duration.
        assertEquals(1234, parser.parseSettings(new JSONObject("{\"settings_version\":3,\"expires_at\":1234}")).expiresAtMillis);
        AppSettings legacy = parser.parseSettings(new JSONObject("{\"settings_version\":2,\"cache_duration\":60,\"features\":{\"collect_reports\":false}}"));
        // For version 2 the JSON's values are ignored and fixed defaults are used instead: a 3600
        // s cache and report collection on.
        assertEquals(3600, legacy.cacheDurationSeconds);
        assertTrue(legacy.collectReports);
        // An empty object makes the parser throw JSONException instead of returning defaults.
        assertThrows(JSONException.class, () -> parser.parseSettings(new JSONObject()));
    }

    @Test
    public void protobufFraming() {
        ProtoWriter writer = new ProtoWriter();
        PlatformHandler handler = new PlatformHandler(writer);
        // Standard protobuf wire encoding applies. Field 3 with wire type 2 gives tag 3<<3|2 = 26,
        // then length 5, then the five bytes.
        handler.writeLengthDelimited(3, new ArrayByteString(new byte[]{1, 2, 3, 4, 5}));
        GeneratedMessageLite inner = new GeneratedMessageLite();
        inner.fields.put(1, new ArrayByteString(new byte[]{9}));
        // A group is framed by a start tag, 2<<3|3 = 19, and an end tag, 2<<3|4 = 20. Between them
        // sits the inner field 1 as 10, 1, 9.
        handler.writeGroup(2, inner, new SchemaWriter());
        GeneratedMessageLite outer = new GeneratedMessageLite();
        outer.fields.put(4, inner);
        // A nested message is length-prefixed. The tag is 5<<3|2 = 42 and the length is 5: the
        // outer field-4 tag 34, the inner length 3 and the inner bytes 10, 1, 9.
        handler.writeMessage(5, outer, new SchemaWriter());
        assertArrayEquals(new byte[]{26, 5, 1, 2, 3, 4, 5, 19, 10, 1, 9, 20, 42, 5, 34, 3, 10, 1, 9}, writer.toByteArray());
    }

    @Test
    public void disposeClosesEarlierSessionsAndUnregistersOnlyItself() throws Exception {
        SessionRegistry registry = new SessionRegistry();
        Session a = new Session(registry);
        Session b = new Session(registry);
        Session c = new Session(registry);
        Session d = new Session(registry);
        List<String> events = new ArrayList<>();
        for (Session s : Arrays.asList(a, b, c, d)) {
            // Names each session so the event log shows which listener or resource ran.
            String name = s == a ? "a" : s == b ? "b" : s == c ? "c" : "d";
            s.listeners.add(() -> events.add("cancel " + name));
            s.resources.items.add(() -> events.add("close " + name));
        }
        new PlatformHandler(c, 9).dispose(null);
        // Disposing c handles c first and then the sessions registered before it, a and then b,
        // each having its listener cancelled before its resources close. d, registered after c, is
        // left open.
        assertEquals(Arrays.asList("cancel c", "close c", "cancel a", "close a", "cancel b", "close b"), events);
        // Only c is removed from the registry; a, b and d stay registered in their order.
        assertEquals(Arrays.asList(a, b, d), registry.snapshot());
        new PlatformHandler(c, 9).dispose(null);
        // c is gone from the registry now, so every registered session is closed; none twice
        assertEquals(Arrays.asList("cancel c", "close c", "cancel a", "close a", "cancel b", "close b", "cancel d", "close d"), events);
    }

    @Test
    public void appIdPreferencesAreClearedOnceAfterARestore() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);
        prefs.edit().putString("token", "restored").commit();
        // The first construction finds prefs with no no-backup marker and so clears them, treating
        // them as restored from a backup. It then creates the marker file.
        new PlatformHandler(context, 27);
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").exists());
        prefs.edit().putString("token", "fresh").commit();
        // With the marker now present, a second construction leaves fresh values alone, so the
        // clearing happens once per install.
        new PlatformHandler(context, 27);
        assertEquals("fresh", prefs.getString("token", null));
    }

    @Test
    public void accountStoreReadsTheDefaultAccountAndClears() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        // The default account id "42" picks the key "googleSignInAccount:42". The options entry is
        // not valid JSON, which the account read below has to tolerate.
        prefs.edit().putString("defaultGoogleSignInAccount", "42").putString("googleSignInAccount:42", "{\"id\":\"42\"}")
                .putString("googleSignInOptions:42", "not json").commit();
        // the singletons may hold an earlier test's context
        ReflectionHelpers.setStaticField(PlatformHandler.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AccountStore.class, "sInstance", null);
        PlatformHandler store = PlatformHandler.getInstance(context);
        // getInstance returns the same store on repeated calls.
        assertSame(store, PlatformHandler.getInstance(context));
        // The saved account is returned as the raw JSON string stored under the id's key.
        assertEquals("{\"id\":\"42\"}", ((AccountStore) store.delegate).getSavedDefaultAccount());
        store.clearPreferences();
        assertTrue(prefs.getAll().isEmpty());
        // Once the prefs are cleared there is no default id left, so the read gives null.
        assertNull(((AccountStore) store.delegate).getSavedDefaultAccount());
    }

    @Test
    public void dispatchOnErrorAndEncodePair() {
        List<Object> got = new ArrayList<>();
        ResultConsumer<Object> consumer = got::add;
        // In the consumer role, dispatch hands the value straight to the wrapped consumer.
        new PlatformHandler(consumer, 1).dispatch("value");
        assertEquals(Arrays.asList("value"), got);
        new PlatformHandler(1, false).onError(new IllegalStateException("boom"));
        // onError does not rethrow. It logs the throwable under the tag
        // "ObserverToConsumerAdapter", with the message unchanged.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("ObserverToConsumerAdapter").get(0);
        assertEquals("boom", item.throwable.getMessage());
        // encodePair joins key and value with fixed markers between and after them. Because of the
        // markers, swapping the arguments gives a different string.
        assertEquals("key|T|value|*", PlatformHandler.encodePair("key", "value"));
        assertNotEquals(PlatformHandler.encodePair("a", "b"), PlatformHandler.encodePair("b", "a"));
    }
}
