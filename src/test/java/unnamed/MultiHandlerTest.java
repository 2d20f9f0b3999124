/*
 * Drives MultiHandler, whose behaviour is chosen by its constructor arguments (often an object
 * plus an int), through each role it plays. These include notification parameters, content URI to
 * file path resolution, a preview config builder, length-delimited message writing, a binder call,
 * breadcrumbs, outcome routing, providers, one-shot completers, method channels, permission
 * replies, product checks and logging error reports. Helpers build bundle-backed handlers from
 * key/value strings, register RowProvider rows and content streams for URIs, and send one method
 * call through a new handler into a recording Answer. RowProvider.row is static, so each test sets
 * it just before the query that reads it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.DocumentsContract;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import futures.Completer;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiHandlerTest {
    /** Records the one answer a method call gets. */
    static final class Answer implements MethodResult {
        /**
         * Replies in arrival order: success and error become lists of kind plus values, details
         * are dropped, and notImplemented is the bare string.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void success(Object result) {
            calls.add(Arrays.asList("success", result));
        }

        @Override
        public void error(String code, String message, Object details) {
            calls.add(Arrays.asList("error", code, message));
        }

        @Override
        public void notImplemented() {
            calls.add("notImplemented");
        }
    }

    /** A provider with one row (display name, size, data path) when row is set, none otherwise. */
    public static final class RowProvider extends ContentProvider {
        /**
         * Static, so one row serves every authority the provider is registered under, and the last
         * assignment wins for all of them.
         */
        static Object[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The fixed column order that row follows.
            String[] all = {"_display_name", "_size", "_data"};
            // A null projection returns all three columns.
            MatrixCursor cursor = new MatrixCursor(projection == null ? all : projection);
            // With no row set the cursor is empty, which callers see as no match.
            if (row != null) {
                Object[] values = new Object[cursor.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    // Maps each requested column back to its slot in row; for a projection of just
                    // _data, values[0] takes row[2].
                    values[i] = row[Arrays.asList(all).indexOf(cursor.getColumnName(i))];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
     * missing value, and no arguments give an empty bundle.
     */
    private static MultiHandler params(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new MultiHandler(bundle);
    }

    @Test
    public void readsNotificationParamsWithLegacyKeys() {
        // Keys are stored under either the long gcm.notification prefix or the short gcm.n prefix
        // and read back through the short form, as the title shows.
        MultiHandler params = params("gcm.notification.title", "Hi", "gcm.n.sticky", "TRUE", "gcm.n.local_only", "1",
                "gcm.n.notification_count", "12", "gcm.n.visibility", "x", "gcm.n.event_time", "1700000000000",
                "gcm.n.click_action", "[1,", "google.c.a.e", "1", "from", "sender");
        assertEquals("Hi", params.getParam("gcm.n.title"));
        // Both TRUE and 1 read as true; a missing key reads as false.
        assertTrue(params.getBoolean("gcm.n.sticky"));
        assertTrue(params.getBoolean("gcm.n.local_only"));
        assertFalse(params.getBoolean("gcm.n.missing"));
        assertEquals(Integer.valueOf(12), params.getInteger("gcm.n.notification_count"));
        // A value that is not a number gives null rather than an exception.
        assertNull(params.getInteger("gcm.n.visibility"));
        assertEquals(Long.valueOf(1700000000000L), params.getEventTime());
        // Malformed JSON likewise gives null.
        assertNull(params.getJsonArray("gcm.n.click_action"));
        Bundle analytics = params.copyAnalyticsData();
        // Of the nine keys only two are copied into the analytics bundle, one of them from.
        assertEquals(2, analytics.size());
        assertEquals("sender", analytics.getString("from"));

        Bundle flagged = new Bundle();
        flagged.putString("gcm.notification.e", "1");
        // Only the string 1 sets the flag; true does not.
        assertTrue(MultiHandler.isErrorFlagSet(flagged));
        flagged.putString("gcm.notification.e", "true");
        assertFalse(MultiHandler.isErrorFlagSet(flagged));
        // A null bundle is rejected at construction.
        assertThrows(NullPointerException.class, () -> new MultiHandler((Bundle) null));
    }

    @Test
    public void readsLightSettingsAndVibrateTimings() {
        // A colour plus two numbers makes a three-entry array, with #FF0000 parsed to Color.RED.
        assertArrayEquals(new int[]{Color.RED, 100, 200},
                params("gcm.n.light_settings", "[\"#FF0000\", 100, 200]").getLightSettings());
        // Each of these gives null: two entries instead of three, the colour #000000, and a colour
        // string that does not parse.
        assertNull(params("gcm.n.light_settings", "[\"#FF0000\", 100]").getLightSettings());
        assertNull(params("gcm.n.light_settings", "[\"#000000\", 1, 2]").getLightSettings());
        assertNull(params("gcm.n.light_settings", "[\"nocolor\", 1, 2]").getLightSettings());
        // Timings come back as longs in the same order; a single-entry list gives null.
        assertArrayEquals(new long[]{0, 100, 50}, params("gcm.n.vibrate_timings", "[0, 100, 50]").getVibrateTimings());
        assertNull(params("gcm.n.vibrate_timings", "[100]").getVibrateTimings());
    }

    @Test
    public void localizesFromLiteralOrResourceKey() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        // A literal value wins over the _loc_key entry for the same field.
        assertEquals("Lit", params("gcm.n.title", "Lit", "gcm.n.title_loc_key", "app_name")
                .getLocalizedString(context.getResources(), pkg, "gcm.n.title"));
        MultiHandler keyed = params("gcm.n.title_loc_key", "app_name", "gcm.n.title_loc_args", "[3, \"x\"]");
        assertEquals("app_name", keyed.getLocKey("gcm.n.title"));
        // Arguments are turned into strings, so the JSON number 3 becomes "3".
        assertArrayEquals(new Object[]{"3", "x"}, keyed.getLocArgs("gcm.n.title"));
        // With no literal, the key is looked up as a string resource in the given package.
        assertEquals("vproxy", keyed.getLocalizedString(context.getResources(), pkg, "gcm.n.title"));
        assertEquals("vproxy", params("gcm.n.title_loc_key", "app_name").getLocalizedString(context.getResources(), pkg, "gcm.n.title"));
        // An unknown resource name, or no key at all, gives null.
        assertNull(params("gcm.n.title_loc_key", "no_such").getLocalizedString(context.getResources(), pkg, "gcm.n.title"));
        assertNull(params().getLocalizedString(context.getResources(), pkg, "gcm.n.title"));
        // The framework string date_time is "%1$s, %2$s".
        String twoArgs = "date_time";
        // Two arguments fill both placeholders of the framework string in the android package.
        assertEquals("a, b", params("gcm.n.body_loc_key", twoArgs, "gcm.n.body_loc_args", "[\"a\", \"b\"]")
                .getLocalizedString(context.getResources(), "android", "gcm.n.body"));
        // One argument for two placeholders gives null rather than a partly filled string.
        assertNull(params("gcm.n.body_loc_key", twoArgs, "gcm.n.body_loc_args", "[\"a\"]")
                .getLocalizedString(context.getResources(), "android", "gcm.n.body"));
    }

    private static MultiHandler files() {
        // Paths this resolver produces land under the files and cache directories of the activity
        // set as its delegate.
        MultiHandler handler = new MultiHandler(9, false);
        handler.delegate = Robolectric.buildActivity(BaseActivity.class).setup().get();
        return handler;
    }

    private static Uri provided(String authority, String path, String name, String data, String body) {
        // Registers the provider for the authority, sets the row it returns (size is the body
        // length) and registers the body as the URI's stream, so the resolver can both query the
        // name and copy the bytes.
        Robolectric.setupContentProvider(RowProvider.class, authority);
        RowProvider.row = name == null ? null : new Object[]{name, body.length(), data};
        Uri uri = Uri.parse("content://" + authority + "/" + path);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        return uri;
    }

    @Test
    public void copiesContentUrisIntoFilesAndCache() throws Exception {
        MultiHandler handler = files();
        BaseActivity activity = (BaseActivity) handler.delegate;
        String path = handler.getFilePathFromUri(provided("some.app.files", "doc/7", "a/b.pdf", null, "hello"));
        // Only the last segment of the display name a/b.pdf is kept, and the copy goes under
        // files/userfiles.
        assertEquals(new File(activity.getFilesDir(), "userfiles/b.pdf").getPath(), path);
        assertEquals("hello", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));

        // Content from this authority is copied into the cache directory instead.
        path = handler.getFilePathFromUri(provided("com.google.android.apps.docs.storage", "d/1", "c.txt", null, "doc"));
        assertEquals(new File(activity.getCacheDir(), "c.txt").getPath(), path);
        assertEquals("doc", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));

        path = handler.getFilePathFromUri(provided("com.whatsapp.provider.media", "m/2", "w.jpg", null, "img"));
        // This authority's files get their own subdirectory under the files directory.
        assertEquals(new File(activity.getFilesDir(), "whatsapp/w.jpg").getPath(), path);
        // For this authority the last path segment is returned as is, with no copy.
        assertEquals("photo9", handler.getFilePathFromUri(Uri.parse("content://com.google.android.apps.photos.content/x/photo9")));
        // A file URI yields its path; an https URI is not resolved and gives null.
        assertEquals("/data/x.txt", handler.getFilePathFromUri(Uri.parse("file:///data/x.txt")));
        assertNull(handler.getFilePathFromUri(Uri.parse("https://example.org/x")));
    }

    @Test
    public void resolvesDocumentAndMediaUris() throws Exception {
        MultiHandler handler = files();
        File download = new File(Environment.getExternalStorageDirectory(), "Download/a.pdf");
        download.getParentFile().mkdirs();
        // Creates the file so the resolved external storage path points at a real file.
        download.createNewFile();
        // primary: maps onto the external storage directory followed by the rest of the document
        // id.
        assertEquals(download.getPath(), handler.getFilePathFromUri(
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Download/a.pdf")));
        // A raw: document id already holds the path, returned unchanged.
        assertEquals("/sdcard/Download/x.pdf", handler.getFilePathFromUri(
                DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:/sdcard/Download/x.pdf")));

        Robolectric.setupContentProvider(RowProvider.class, "media");
        // image:17 is answered from the _data column of the media provider.
        RowProvider.row = new Object[]{"p.jpg", 3, "/storage/DCIM/p.jpg"};
        assertEquals("/storage/DCIM/p.jpg", handler.getFilePathFromUri(
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:17")));
        Uri document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "document:5");
        Robolectric.setupContentProvider(RowProvider.class, "com.android.providers.media.documents");
        // With no _data value the content is copied instead, named from the display name d.pdf.
        RowProvider.row = new Object[]{"d.pdf", 3, null};
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(document, new ByteArrayInputStream("pdf".getBytes(StandardCharsets.UTF_8)));
        assertEquals(new File(((BaseActivity) handler.delegate).getFilesDir(), "userfiles/d.pdf").getPath(), handler.getFilePathFromUri(document));
        RowProvider.row = null;
        // An empty cursor makes getDataColumn return null.
        assertNull(MultiHandler.getDataColumn((BaseActivity) handler.delegate, Uri.parse("content://media/external/images/media/17"), null, null));
    }

    @Test
    public void fillsPreviewConfig() {
        // The int 19 starts a preview config builder with the defaults checked below; the target
        // name is the class name plus a suffix, so only the prefix is compared.
        MultiHandler builder = new MultiHandler(19);
        ConfigMap config = builder.getConfig();
        assertEquals(PreviewMode.PREVIEW, config.retrieve(ViewTypeKey.MODE, null));
        assertEquals(TargetClass.class, config.retrieve(ConfigKeys.TARGET_CLASS, null));
        assertTrue(((String) config.retrieve(ConfigKeys.TARGET_NAME, null)).startsWith("unnamed.TargetClass-"));
        assertEquals(2, config.retrieve(SizeKeys.OUTPUT_MODE, null));
        // setIndex returns the builder for chaining and writes both the primary and the secondary
        // index.
        assertSame(builder, builder.setIndex(3));
        assertEquals(3, config.retrieve(SizeKeys.PRIMARY_INDEX, null));
        assertEquals(3, config.retrieve(SizeKeys.SECONDARY_INDEX, null));
        builder.setSize(new Size(640, 480));
        PreviewConfig view = (PreviewConfig) builder.createView();
        // The view keeps the values it was created with: the later setIndex(1) leaves its index at
        // 3, so createView copies the config.
        builder.setIndex(1);
        assertEquals(new Size(640, 480), view.config.retrieve(SizeKeys.TARGET_SIZE, null));
        assertEquals(3, view.config.retrieve(SizeKeys.PRIMARY_INDEX, null));

        ConfigMap preset = ConfigMap.create();
        preset.insert(SizeKeys.OUTPUT_MODE, 1);
        preset.insert(ConfigKeys.TARGET_NAME, "mine");
        // A preset map keeps the values already in it instead of taking the defaults.
        new MultiHandler(preset);
        assertEquals(1, preset.retrieve(SizeKeys.OUTPUT_MODE, null));
        assertEquals("mine", preset.retrieve(ConfigKeys.TARGET_NAME, null));
        ConfigMap other = ConfigMap.create();
        other.insert(ConfigKeys.TARGET_CLASS, String.class);
        // A preset naming a different target class is refused.
        assertThrows(IllegalArgumentException.class, () -> new MultiHandler(other));
    }

    @Test
    public void writesLengthDelimitedMessage() throws Exception {
        ProtoWriter writer = new ProtoWriter();
        MultiHandler handler = new MultiHandler(writer);
        // The constructor registers the handler on its writer.
        assertSame(handler, writer.handler);
        ProtoMessage message = new ProtoMessage() {
            @Override
            public int getSerializedSize() {
                // The size is written as the length prefix, so it must equal the two bytes writeTo
                // emits.
                return 2;
            }

            @Override
            public ProtoMessageBuilder newBuilderForType() {
                return null;
            }

            @Override
            public ProtoMessageBuilder toBuilder() {
                return null;
            }

            @Override
            public void writeTo(ProtoOutput out) {
                ((ProtoWriter) out).writeVarint(150);
            }
        };
        handler.writeMessage(3, message, new MessageSchema());
        // 26 is the tag (3 << 3) | 2 for field 3 with length-delimited type, 2 is the size, and
        // 150 as a base-128 varint is 0x96 (low seven bits 0x16 plus the continuation bit) then
        // 0x01.
        assertArrayEquals(new byte[]{26, 2, (byte) 0x96, 0x01}, writer.toByteArray());
    }

    @Test
    public void sendsBinderCallAndTakesReply() {
        List<Object> received = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The fake service checks the interface token, then reads the callback binder, a
                // string, an int and a bundle in that order.
                data.enforceInterface("test.IService");
                android.os.IBinder callback = data.readStrongBinder();
                received.add(code);
                received.add(data.readString());
                received.add(data.readInt());
                received.add(data.readBundle(getClass().getClassLoader()).size());
                Parcel answer = Parcel.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("token", "t1");
                answer.writeBundle(bundle);
                try {
                    // Answers by calling back on the supplied binder with a bundle holding token
                    // t1, which the handler passes to the result source.
                    callback.transact(FIRST_CALL_TRANSACTION, answer, null, 0);
                } catch (android.os.RemoteException e) {
                    throw new AssertionError(e);
                }
                reply.writeNoException();
                return true;
            }
        };
        ServiceClient client = new ServiceClient();
        client.service = new RemoteService(service, "test.IService");
        ResultSource source = new ResultSource();
        new MultiHandler(new RemoteClient("app.client"), 0).accept(client, source);
        // Code 2, the client package, 1 and an empty bundle are what the handler sent; the local
        // binder runs onTransact inside the call, so both checks can follow accept directly.
        assertEquals(Arrays.asList(2, "app.client", 1, 0), received);
        assertEquals("t1", ((Bundle) source.result).getString("token"));
    }

    @Test
    public void logsAnalyticsEventsAsBreadcrumbs() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("id", 3);
        // An event becomes JSON holding its name and the bundle as parameters.
        assertEquals("{\"name\":\"click\",\"parameters\":{\"id\":3}}", MultiHandler.buildEventJson("click", bundle));

        MultiHandler sink = new MultiHandler(11, false);
        // Logged before any receiver is set, so this breadcrumb is dropped and only the second
        // reaches the core.
        sink.logBreadcrumb("click", bundle);
        CrashCore core = new CrashCore(System.currentTimeMillis());
        sink.setBreadcrumbReceiver(new BreadcrumbReceiver(core));
        sink.logBreadcrumb("click", bundle);
        // Waits up to five seconds for an empty task on the worker queue so the breadcrumb queued
        // before it is recorded before the check.
        core.worker.queue.submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertEquals(1, core.breadcrumbs.size());
        // A breadcrumb is a number, a space, the $A$: marker and then the event JSON.
        assertTrue(core.breadcrumbs.get(0).matches("\\d+ \\$A\\$:\\{\"name\":\"click\",\"parameters\":\\{\"id\":3\\}\\}"));
    }

    @Test
    public void routesOutcomesByKind() throws Exception {
        Completer completer = new Completer();
        // With 12, a completion value and a failure are both forwarded to the completer.
        new MultiHandler(completer, 12).complete("v");
        assertEquals("v", completer.value);
        Completer failed = new Completer();
        new MultiHandler(failed, 12).onFailure(new RuntimeException("x"));
        assertEquals("x", failed.failure.getMessage());

        boolean[] closed = {false};
        // With 13 the resource is closed only on failure, not on success.
        MultiHandler resource = new MultiHandler(new ResourceHandle(() -> closed[0] = true), 13);
        resource.complete(null);
        assertFalse(closed[0]);
        resource.onFailure(new RuntimeException());
        assertTrue(closed[0]);

        int[] runs = {0};
        // With 3 the runnable runs once in total across a completion and a failure.
        MultiHandler deferred = new MultiHandler(new DeferredRunnable(() -> runs[0]++), 3);
        deferred.complete(null);
        deferred.onFailure(new RuntimeException());
        assertEquals(1, runs[0]);
    }

    @Test
    public void providesByKind() {
        Dependency dependency = new Dependency();
        // The int picks what wraps the value: 8 a dependency, 5 an event source, 22 a database
        // helper over a context.
        assertSame(dependency, ((DependencyWrapper) new MultiHandler(new ValueRef(dependency), 8).get()).dependency);
        EventSource source = new EventSource();
        assertSame(source, ((EventSourceWrapper) new MultiHandler(new ValueRef(source), 5).get()).source);

        Context context = RuntimeEnvironment.getApplication();
        EventDbHelper helper = (EventDbHelper) new MultiHandler(new ValueRef(context), 22).get();
        // The helper opens a database with this name at EventDbHelper.VERSION whose events table
        // takes a backend name and a timestamp.
        assertEquals("com.google.android.datatransport.events", helper.getDatabaseName());
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(EventDbHelper.VERSION, db.getVersion());
        ContentValues row = new ContentValues();
        row.put("backend_name", "cct");
        row.put("timestamp_ms", 5L);
        db.insert("events", null, row);
        try (Cursor cursor = db.rawQuery("SELECT backend_name FROM events WHERE timestamp_ms = ?", new String[]{"5"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("cct", cursor.getString(0));
        }
        helper.close();
    }

    @Test
    public void attachesCompleterOnce() {
        CombinedFuture future = new CombinedFuture();
        MultiHandler resolver = new MultiHandler(future, 1);
        Completer completer = new Completer();
        // The label names the resolver, and a second completer is refused.
        assertEquals("ListFuture[" + resolver + "]", resolver.attachCompleter(completer));
        assertSame(completer, future.completer);
        assertThrows(IllegalStateException.class, () -> resolver.attachCompleter(new Completer()));
    }

    @Test
    public void spellCheckChannelFramesItsAnswers() {
        DartMessenger messenger = new DartMessenger(null);
        // The constructor registers the spell-check handler on the messenger.
        new MultiHandler(messenger);
        // One slot per message, written from the lambdas below.
        byte[][] reply = {null, null};
        // no spell-check service: a call is not implemented (an empty answer)
        messenger.handleMessageFromDart("flutter/spellcheck", Wire.bytes(7, 29, "SpellCheck.initiateSpellCheck", 12, 2, 7, 5, "en-US", 7, 4, "helo"),
                answer -> reply[0] = Wire.array(answer));
        assertNull(reply[0]);
        // a message that is no method call gets the standard error envelope
        messenger.handleMessageFromDart("flutter/spellcheck", Wire.bytes(3, 1, 0, 0, 0, 0), answer -> reply[1] = Wire.array(answer));
        assertArrayEquals(Wire.array(Wire.bytes(1, 7, 5, "error", 7, 21, "Method call corrupted", 0)), reply[1]);
    }

    @Test
    public void answersPermissionCalls() {
        Answer answer = new Answer();
        // All of these use 1, so the reply depends on the method: enabling answers true and a busy
        // state answers the in-progress error.
        new MultiHandler(answer, 1).setEnabled(true);
        new MultiHandler(answer, 1).onPermissionBusy();
        MultiHandler reply = new MultiHandler(answer, 1);
        // null means granted (true), the denied code means false, the pending code becomes an
        // error with its own message, and anything else the generic error.
        reply.replyPermissionResult(null);
        reply.replyPermissionResult("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED");
        reply.replyPermissionResult("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING");
        reply.replyPermissionResult("other");
        assertEquals(Arrays.asList(Arrays.asList("success", true),
                Arrays.asList("error", "permissionRequestInProgress", "Another permission request is already in progress"),
                Arrays.asList("success", true), Arrays.asList("success", false),
                Arrays.asList("error", "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING",
                        "Another request is ongoing and multiple requests cannot be handled at once."),
                Arrays.asList("error", "MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.")), answer.calls);
    }

    @Test
    public void refreshesCameraPreview() {
        int[] invalidated = {0};
        View preview = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void invalidate() {
                invalidated[0]++;
            }
        };
        // refresh invalidates the controller's preview view exactly once.
        new MultiHandler(new CameraHolder(new CameraHolder.Controller(preview)), 1).refresh();
        assertEquals(1, invalidated[0]);
    }

    @Test
    public void validatesProductTypes() {
        MultiHandler params = new MultiHandler(1, false);
        ArrayList<ProductEntry> products = new ArrayList<>(Arrays.asList(new ProductEntry("subs"), new ProductEntry("subs"), new ProductEntry("play_pass_subs")));
        // Subscription-only lists pass, duplicates included, and are kept as a copy: clearing the
        // original leaves three entries in the delegate.
        params.validateProducts(products);
        assertEquals(products, params.delegate);
        products.clear();
        assertEquals(3, ((List<?>) params.delegate).size());
        // Mixing subs with inapp fails, as does an empty list.
        assertThrows(IllegalArgumentException.class,
                () -> params.validateProducts(new ArrayList<>(Arrays.asList(new ProductEntry("subs"), new ProductEntry("inapp")))));
        assertThrows(IllegalArgumentException.class, () -> params.validateProducts(new ArrayList<>()));
    }

    @Test
    public void reportsLoggingError() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures System.err to read the report; finally restores the original stream even if
        // reporting throws.
        System.setErr(new PrintStream(out, true));
        try {
            MultiHandler.reportLoggingError("bad format", new LogRecordData(1_500_000_000L, new SiteInfo("a.B", "run", 7)));
        } finally {
            System.setErr(err);
        }
        // The call site prints as class.method:line; the text before the colon is not checked.
        assertTrue(out.toString().trim().endsWith(": logging error [a.B.run:7]: bad format"));
        // A record without a call site makes reporting throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> MultiHandler.reportLoggingError("x", new LogRecordData(0, null)));
    }

    private static Answer call(ViewsState state, String method, Object arguments) {
        Answer answer = new Answer();
        // Wraps the views state in a method handler built with 0 inside a handler built with 1 and
        // sends one call; each call gets a fresh Answer while the state carries over.
        new MultiHandler(new MethodHandler(new ContinuationOwner(state), 0), 1).onMethodCall(new MethodCall(method, arguments), answer);
        return answer;
    }

    @Test
    public void handlesPlatformViewCalls() {
        ViewsState state = new ViewsState(RuntimeEnvironment.getApplication(), null);
        Map<String, Object> create = new HashMap<>();
        create.put("id", 1);
        create.put("viewType", "web");
        create.put("direction", 0);
        // An unregistered view type makes create answer with an error.
        assertEquals("error", ((List<?>) call(state, "create", create).calls.get(0)).get(0));
        // Calls for a view id that was never created still succeed with null.
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "clearFocus", 4).calls);
        // A touch carries 16 fields; with no view for id 4 it is accepted and ignored.
        List<Object> touch = Arrays.asList(4, 1, 2, 0, 1, null, null, 0, 0, 1.0, 1.0, 0, 0, 0, 0, 5L);
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "touch", touch).calls);
        // A list too short for the touch fields throws out of onMethodCall instead of producing an
        // error reply.
        assertThrows(IndexOutOfBoundsException.class, () -> call(state, "touch", Arrays.asList(4, 1)));
        Map<String, Object> direction = new HashMap<>();
        direction.put("id", 4);
        direction.put("direction", 1);
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "setDirection", direction).calls);
        // Surface control reports false without a FlutterJNI and true with one.
        assertEquals(Arrays.asList(Arrays.asList("success", false)), call(state, "isSurfaceControlEnabled", null).calls);
        ViewsState drawn = new ViewsState(RuntimeEnvironment.getApplication(), new FlutterJNI());
        assertEquals(Arrays.asList(Arrays.asList("success", true)), call(drawn, "isSurfaceControlEnabled", null).calls);
        // Unknown methods are not implemented.
        assertEquals(Arrays.asList("notImplemented"), call(state, "resize", null).calls);
        Answer none = new Answer();
        MethodHandler detached = new MethodHandler(null, 0);
        // A handler with no owner sends no reply at all, not even an error.
        new MultiHandler(detached, 1).onMethodCall(new MethodCall("dispose", null), none);
        assertTrue(none.calls.isEmpty());
    }

    /** A registered view type makes its view, and touches, direction and focus reach that view. */
    @Test
    public void platformViewsServeTheViewsTheyCreate() {
        Context context = RuntimeEnvironment.getApplication();
        ViewsState state = new ViewsState(context, null);
        List<Integer> directions = new ArrayList<>();
        List<MotionEvent> touches = new ArrayList<>();
        View made = new View(context) {
            @Override
            public void setLayoutDirection(int layoutDirection) {
                directions.add(layoutDirection);
            }
        };
        made.setOnTouchListener((view, event) -> touches.add(MotionEvent.obtain(event)));
        Object[] params = new Object[1];
        // The factory records the args it gets and returns a platform view over made.
        state.registry.factories.put("text", new PlatformViewFactory() {
            @Override
            public PlatformView create(Context viewContext, int viewId, Object args) {
                params[0] = args;
                return () -> made;
            }
        });
        Map<String, Object> create = new HashMap<>();
        create.put("id", 3);
        create.put("viewType", "text");
        create.put("direction", 1);
        // Creation params reach the factory as a ByteBuffer over these bytes.
        create.put("params", new byte[]{7});
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "create", create).calls);
        assertSame(made, state.views.get(3));
        assertEquals(ByteBuffer.wrap(new byte[]{7}), params[0]);
        // The third entry, 20, becomes the event time, and the last two coordinates of the single
        // pointer, 2.0 and 3.0, become x and y.
        List<Object> touch = Arrays.asList(3, 10, 20, MotionEvent.ACTION_DOWN, 1, Arrays.asList(Arrays.asList(0, MotionEvent.TOOL_TYPE_FINGER)),
                Arrays.asList(Arrays.asList(0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 3.0)), 0, 0, 1.0, 1.0, 0, 0, 0, 0, 7L);
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "touch", touch).calls);
        float density = context.getResources().getDisplayMetrics().density;
        // Coordinates are scaled by display density, so 2.0 and 3.0 arrive as 2 × density and 3 ×
        // density pixels.
        assertEquals(Arrays.asList(20L, 2f * density, 3f * density), Arrays.asList(touches.get(0).getEventTime(), touches.get(0).getX(), touches.get(0).getY()));
        Map<String, Object> direction = new HashMap<>();
        direction.put("id", 3);
        direction.put("direction", 0);
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "setDirection", direction).calls);
        // Create applied direction 1, then setDirection applied 0, in that order.
        assertEquals(Arrays.asList(1, 0), directions);
        made.setFocusableInTouchMode(true);
        made.requestFocus();
        assertTrue(made.isFocused());
        // clearFocus on the created view takes its focus away.
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "clearFocus", 3).calls);
        assertFalse(made.isFocused());
    }

    @Test
    public void rejectsGesturesAndDisposesViews() {
        ViewsState state = new ViewsState(RuntimeEnvironment.getApplication(), null);
        Map<String, Object> gesture = new HashMap<>();
        gesture.put("id", 2);
        gesture.put("gestureId", 9L);
        // Rejecting a gesture that was never tracked succeeds quietly.
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "rejectGesture", gesture).calls);
        state.motionEventTracker.events.put(9L, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // With the gesture tracked but no wrapper for view 2 the reply is an error; adding a
        // wrapper makes it succeed.
        assertEquals("error", ((List<?>) call(state, "rejectGesture", gesture).calls.get(0)).get(0));
        state.viewWrappers.put(2, new Object());
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "rejectGesture", gesture).calls);

        Map<String, Object> dispose = new HashMap<>();
        dispose.put("id", 2);
        // Disposing an unknown view errors; once a view exists, dispose succeeds and removes both
        // the view and its wrapper.
        assertEquals("error", ((List<?>) call(state, "dispose", dispose).calls.get(0)).get(0));
        state.views.put(2, new Object());
        assertEquals(Arrays.asList(Arrays.asList("success", null)), call(state, "dispose", dispose).calls);
        assertNull(state.views.get(2));
        assertNull(state.viewWrappers.get(2));
    }
}
