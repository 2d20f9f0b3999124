/*
 * Drives the remaining TaggedHolder roles through Robolectric, each test going through one
 * constructor overload. Those roles cover event queuing, a scanner event channel, crash report
 * sending and deleting, file locking, service binding and intent handling, object constructor
 * selection, key-size checks, custom tab intents, component discovery, analytics routing, marker
 * files and timers. Asynchronous results come back as TaskImpl and are awaited through a
 * completion listener. Work posted to the main looper runs only when idle() is called. Static
 * shared state is reset before each test so that each one builds its own client and wake lock.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshClient() {
        // Both fields are static and survive between tests. Without the reset, an earlier test's
        // client or held wake lock would change what bindService does.
        TaggedHolder.sharedClient = null;
        WakeLockRegistry.wakeLock = null;
    }

    /**
     * Waits up to 5 seconds for completion and fails on a timeout or a failed task, so callers get
     * only a successful result.
     */
    private static Object await(TaskImpl task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        task.addOnCompleteListener(t -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNull(task.getException());
        return task.getResult();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queuedEventsAreFlushedInOrderWhenAListenerAttaches() {
        // The int constructor selects the queued event role.
        TaggedHolder events = new TaggedHolder(4);
        List<Object> received = new ArrayList<>();
        Map<String, Integer>[] sent = new Map[4];
        for (int i = 0; i < 4; i++) {
            sent[i] = Collections.singletonMap("n", i);
        }
        events.postOnMainThread(sent[0]);
        events.postOnMainThread(sent[1]);
        idle();
        // Events posted before any listener are kept rather than dropped.
        assertTrue(received.isEmpty());
        events.onListen(received::add);
        events.postOnMainThread(sent[2]);
        idle();
        // After cancel, the next event is queued again until a listener attaches.
        events.onCancel();
        events.postOnMainThread(sent[3]);
        idle();
        events.onListen(received::add);
        // Both listen calls flush everything queued so far, so all four events arrive exactly once
        // and in the order they were posted.
        assertEquals(Arrays.asList(sent), received);
    }

    private CrashController controller(List<String> sent, String name) throws Exception {
        File dir = new File(app.getFilesDir(), name);
        // Both stores share one directory. Only the second has a send callback, which records the
        // name of each report it sends.
        CrashController controller = new CrashController(new FileStore(dir, null), new FileStore(dir, report -> sent.add(report.getName())));
        // The files set up here are a marker file, a plain file "keep", a report for session s1 in
        // the first reports dir and one for s2 in the third.
        for (File file : new File[]{new File(dir, ".ae1"), new File(dir, "keep"), new File(controller.reportStore.firstReportsDir, "s1_a"),
                new File(controller.reportStore.thirdReportsDir, "s2_b")}) {
            assertTrue(file.createNewFile());
        }
        return controller;
    }

    /** The scanner's event channel, driven as the engine drives it: listen, one event, cancel. */
    @Test
    public void scannerEventChannelListensSendsAndCancels() {
        String name = "dev.steenbakker.mobile_scanner/scanner/event";
        DartMessenger dart = new DartMessenger(null);
        DartMessenger messenger = new DartMessenger(dart);
        List<byte[]> events = new ArrayList<>();
        // The Dart side's handler captures each event the plugin sends out on this channel.
        dart.setHandler(name, (message, reply) -> events.add(Wire.array(message)), null);
        TaggedHolder scanner = new TaggedHolder((BinaryMessenger) messenger);
        List<byte[]> replies = new ArrayList<>();
        // Incoming method calls are encoded with the same Wire helper. The number before each word
        // equals its length: 6 for "listen", 5 for "pause".
        messenger.handleMessageFromDart(name, Wire.bytes(7, 6, "listen", 0), answer -> replies.add(Wire.array(answer)));
        ((EventEmitter) scanner.primary).emit("code");
        messenger.handleMessageFromDart(name, Wire.bytes(7, 6, "cancel", 0), answer -> replies.add(Wire.array(answer)));
        // Only the event emitted between listen and cancel arrives.
        assertArrayEquals(Wire.array(Wire.bytes(0, 7, 4, "code")), events.get(0));
        assertEquals(1, events.size());
        // Listen and cancel each get the same two-byte reply.
        assertArrayEquals(new byte[]{0, 0}, replies.get(0));
        assertArrayEquals(new byte[]{0, 0}, replies.get(1));
        // Cancelling clears the emitter, so later emits have nowhere to go.
        assertNull(scanner.primary);
        messenger.handleMessageFromDart(name, Wire.bytes(7, 5, "pause", 0), answer -> replies.add(Wire.array(answer)));
        // An unrecognised method gets a null reply.
        assertNull(replies.get(2));
    }

    @Test
    public void crashReportSettingDeletesOrSends() throws Exception {
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        CrashController deleting = controller(sent, "deleting");
        assertNull(await(new TaggedHolder(deleting, 40, null).handleCrashReportSetting(false)));
        // Declining deletes every file directly in the directory except "keep". The ".ae1" marker
        // goes too.
        assertEquals(Collections.singletonList("keep"), Arrays.asList(deleting.fileStore.directory.list((d, n) -> new File(d, n).isFile())));
        assertEquals(0, deleting.reportStore.firstReportsDir.list().length + deleting.reportStore.thirdReportsDir.list().length);
        // The unsent-reports result is completed even though nothing is sent, so anything waiting
        // on it can continue.
        assertTrue(deleting.unsentReportsResult.isDone() && sent.isEmpty());

        CrashController sending = controller(sent, "sending");
        TaggedHolder user = new TaggedHolder(sending, 40, Tasks.forResult(new AppSettings(3600, 0L, true)));
        await(user.handleCrashReportSetting(true));
        assertTrue(sending.settingsHolder.dataCollectionResult.isDone());
        // Accepting completes the data collection result and sends both prepared reports.
        assertEquals(2, sent.size());
        // A null choice throws instead of falling back to either branch.
        assertThrows(NullPointerException.class, () -> user.handleCrashReportSetting(null));
    }

    @Test
    public void crashTimeSendTakesTheSessionIdOnlyWhenAsked() throws Exception {
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        CrashController controller = controller(sent, "crash");
        // With no settings, nothing is sent and the task's result is null.
        assertNull(await(new TaggedHolder(new CrashContext(controller, true), 23, "s1").handleCrashReportSetting(null)));
        assertTrue(sent.isEmpty());
        await(new TaggedHolder(new CrashContext(controller, true), 23, "s1").handleCrashReportSetting(new AppSettings(1, 0L, true)));
        // With the flag true, only the report of the given session s1 is sent.
        assertEquals(Collections.singletonList("s1_a"), sent);
        await(new TaggedHolder(new CrashContext(controller, false), 23, "s1").handleCrashReportSetting(new AppSettings(1, 0L, true)));
        // With the flag false, the remaining report, s2_b, is sent as well.
        assertEquals(Arrays.asList("s1_a", "s2_b"), sent);
    }

    @Test
    public void lockIsExclusiveUntilReleased() {
        TaggedHolder lock = TaggedHolder.acquireLock(app);
        // While the first lock is held, a second acquire returns null instead of blocking.
        assertNull(TaggedHolder.acquireLock(app));
        lock.release2();
        assertFalse(((FileLock) lock.secondary).isValid());
        // Once released, the lock can be taken again.
        TaggedHolder again = TaggedHolder.acquireLock(app);
        assertNotNull(again);
        again.release2();
    }

    @Test
    public void bindServiceDeliversThroughTheSharedClient() throws Exception {
        TaskImpl bound = TaggedHolder.bindService(app, new Intent("com.google.firebase.MESSAGING_EVENT"), false);
        idle();
        // -1 is the delivery result once the bound service has been idled.
        assertEquals(-1, await(bound));

        shadowOf(app).grantPermissions(Manifest.permission.WAKE_LOCK);
        Intent wakeful = new Intent("com.google.firebase.MESSAGING_EVENT");
        assertEquals(-1, await(TaggedHolder.bindService(app, wakeful, true)));
        // With the WAKE_LOCK permission granted, a wakeful delivery marks the intent and holds the
        // shared wake lock.
        assertTrue(wakeful.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false));
        assertTrue(WakeLockRegistry.wakeLock.isHeld());
        idle();
        // The lock is released only after the delivery finishes on the main looper.
        assertFalse(WakeLockRegistry.wakeLock.isHeld());
    }

    @Test
    public void handleIntentDecodesThePayloadAndStartsOrBinds() throws Exception {
        // The target SDK is set before the handler is built, so the handler sees 30.
        app.getApplicationInfo().targetSdkVersion = 30;
        TaggedHolder handler = new TaggedHolder(app, 41);
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.rawData64", Base64.encodeToString(new byte[]{1, 2}, 0));
        TaskImpl bound = handler.handleIntent(intent);
        // The base64 payload is decoded into a "rawData" byte array, and the encoded extra is
        // removed.
        assertTrue(Arrays.equals(new byte[]{1, 2}, intent.getByteArrayExtra("rawData")));
        assertFalse(intent.hasExtra("gcm.rawData64"));
        idle();
        assertEquals(-1, await(bound));
        // bound, delivered in onBind and let go again
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        shadowOf(app).clearStartedServices();

        Intent started = new Intent("com.google.firebase.MESSAGING_EVENT").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // For this intent the handler starts a service instead of binding again: the started
        // intent is limited to the app's own package, and the unbound count stays at 1.
        assertEquals(-1, await(handler.handleIntent(started)));
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedService().getPackage());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    static class Fields {
        EnumSet<TimeUnit> units;
        Map<Integer, String> byNumber;
    }

    static class PrivateConstructor {
        private PrivateConstructor() { }
    }

    static class NoDefault {
        NoDefault(int value) { }
    }

    private static ObjectConstructor chooser(Type type, AccessFilterResult... filters) {
        // Builds a constructor chooser from the access filters and an instance-creator cache,
        // keyed with 42, for the given type.
        return new TaggedHolder(new ArrayList<>(Arrays.asList(filters)), 42, new HashMap<>()).createObjectConstructor(new TypeToken<>(type));
    }

    private static String failure(ObjectConstructor constructor) {
        // Returns the message of the IllegalStateException that construct throws.
        return assertThrows(IllegalStateException.class, constructor::construct).getMessage();
    }

    @Test
    public void objectConstructorChoice() throws Exception {
        // A generic EnumSet field yields an empty set of its element type, which is read from the
        // type argument.
        assertEquals(EnumSet.noneOf(TimeUnit.class), chooser(Fields.class.getDeclaredField("units").getGenericType()).construct());
        assertEquals(LinkedHashMap.class, chooser(Fields.class.getDeclaredField("byNumber").getGenericType()).construct().getClass());
        // Interface collection types get concrete defaults: LinkedHashMap for Map and TreeMap for
        // SortedMap.
        assertEquals(TreeMap.class, chooser(SortedMap.class).construct().getClass());
        assertEquals(PrivateConstructor.class, chooser(PrivateConstructor.class, AccessFilterResult.INDECISIVE).construct().getClass());
        // A private no-arg constructor is used when the filters are indecisive, and refused under
        // BLOCK_ALL.
        assertTrue(failure(chooser(PrivateConstructor.class, AccessFilterResult.BLOCK_ALL)).contains("constructor is not accessible"));
        // A class whose only constructor takes arguments can still be constructed unless
        // reflection is blocked for inaccessible members.
        assertEquals(NoDefault.class, chooser(NoDefault.class).construct().getClass());
        assertTrue(failure(chooser(NoDefault.class, AccessFilterResult.BLOCK_INACCESSIBLE)).contains("does not permit using reflection"));
        // Errors show up when construct is called, not when the chooser is created; interfaces
        // fail there with this message.
        assertTrue(failure(chooser(Runnable.class)).startsWith("Interfaces can't be instantiated!"));
        HashMap<Object, Object> cache = new HashMap<>();
        cache.put(String.class, "creator");
        // A cache entry for the type that is not a usable creator makes the chooser's creation
        // itself throw.
        assertThrows(IllegalStateException.class, () -> new TaggedHolder(new ArrayList<>(), 42, cache).createObjectConstructor(new TypeToken<>(String.class)));

        assertTrue(TaggedHolder.describeInstantiationFailure(AbstractList.class).startsWith("Abstract classes"));
        // Concrete classes produce no failure text, which is null.
        assertNull(TaggedHolder.describeInstantiationFailure(ArrayList.class));
    }

    @Test
    public void keySizesAndParameterBuilders() throws Exception {
        TaggedHolder aes = new TaggedHolder(5, false);
        // The AES role rejects 48 bytes and accepts 16.
        assertThrows(InvalidAlgorithmParameterException.class, () -> aes.setKeySize(48));
        aes.setKeySize(16);
        // Parameters are built only once a variant is set; until then the result is null.
        assertNull(aes.buildAesParameters());
        aes.secondary = AesVariant.TINK;
        assertEquals(16, aes.buildAesParameters().keySizeBytes);

        TaggedHolder siv = new TaggedHolder(6, false);
        // The SIV role has the opposite rule: 16 bytes is rejected and 48 accepted.
        assertThrows(InvalidAlgorithmParameterException.class, () -> siv.setKeySize(16));
        siv.secondary = AesSivVariant.NO_PREFIX;
        // Without a key size the SIV build gives null even with a variant set.
        assertNull(siv.buildAesSivParameters());
        siv.setKeySize(48);
        assertEquals(48, siv.buildAesSivParameters().keySizeBytes);
    }

    @Test
    public void customTabsIntentGetsItsExtrasAndOptions() {
        TaggedHolder builder = new TaggedHolder(27);
        Intent intent = (Intent) builder.primary;
        TaggedHolder built = builder.buildCustomTabsIntent();
        // The built holder wraps the same Intent object, not a copy.
        assertSame(intent, built.primary);
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
        assertTrue(intent.getBooleanExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", false));
        assertEquals(0, intent.getIntExtra("androidx.browser.customtabs.extra.SHARE_STATE", -1));
        // With no header set by the caller, Accept-Language is filled in from the first adjusted
        // default locale.
        assertEquals(LocaleList.getAdjustedDefault().get(0).toLanguageTag(),
                intent.getBundleExtra("com.android.browser.headers").getString("Accept-Language"));
        assertTrue(built.secondary instanceof Bundle);

        TaggedHolder chosen = new TaggedHolder(27);
        Bundle headers = new Bundle();
        headers.putString("Accept-Language", "xx");
        ((Intent) chosen.primary).putExtra("com.android.browser.headers", headers);
        chosen.buildCustomTabsIntent();
        // An Accept-Language value the caller already set is kept instead of being overwritten.
        assertEquals("xx", ((Intent) chosen.primary).getBundleExtra("com.android.browser.headers").getString("Accept-Language"));
    }

    @Test
    public void discoverComponentsReadsMarkedMetadata() {
        TaggedHolder discovery = new TaggedHolder(new ServiceClassHolder(TaggedHolderTest.class), 43, app);
        // no such service yet: an empty list
        assertTrue(discovery.discoverComponents().isEmpty());
        ServiceInfo info = new ServiceInfo();
        info.packageName = app.getPackageName();
        info.name = TaggedHolderTest.class.getName();
        info.metaData = new Bundle();
        String marker = "com.google.firebase.components.ComponentRegistrar";
        // Only metadata whose key has the components prefix and whose value equals the marker
        // counts. The class name is the part of the key after the colon.
        info.metaData.putString("com.google.firebase.components:a.B", marker);
        info.metaData.putString("other:c.D", marker);
        info.metaData.putString("com.google.firebase.components:e.F", "x");
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
        ArrayList found = discovery.discoverComponents();
        assertEquals(1, found.size());
        // The other-prefix key and the key with a non-marker value are both skipped.
        assertEquals("a.B", ((ComponentRecord) found.get(0)).className);
    }

    private static Bundle event(String name, String origin) {
        // The "_o" param carries the event's origin, which decides where the event is routed.
        Bundle params = new Bundle();
        params.putString("_o", origin);
        Bundle event = new Bundle();
        event.putString("name", name);
        event.putBundle("params", params);
        return event;
    }

    @Test
    public void analyticsEventsGoToTheSinkOfTheirOrigin() {
        List<String> crashlytics = new ArrayList<>();
        List<String> breadcrumbs = new ArrayList<>();
        TaggedHolder listener = new TaggedHolder((AnalyticsEventSink) (name, p) -> crashlytics.add(name),
                (AnalyticsEventSink) (name, p) -> breadcrumbs.add(name), 44, false);
        // Origin "clx" goes to the first sink, and other origins go to the second.
        listener.onAnalyticsEvent(1, event("_ae", "clx"));
        listener.onAnalyticsEvent(1, event("purchase", "app"));
        // A bundle with no name or params reaches neither sink.
        listener.onAnalyticsEvent(1, new Bundle());
        assertEquals(Collections.singletonList("_ae"), crashlytics);
        assertEquals(Collections.singletonList("purchase"), breadcrumbs);
        // A null bundle throws NullPointerException.
        assertThrows(NullPointerException.class, () -> listener.onAnalyticsEvent(1, null));
    }

    @Test
    public void markerFileTimerAndSpec() throws Exception {
        FileStore store = new FileStore(new File(app.getFilesDir(), "markers"), null);
        TaggedHolder marker = new TaggedHolder(".ae7", store, 45, false);
        marker.createMarkerFile();
        // Creating the marker a second time does not fail.
        marker.createMarkerFile();
        assertTrue(new File(store.directory, ".ae7").isFile());

        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        ScheduledFuture<?> future = scheduler.schedule(() -> { }, 1, TimeUnit.HOURS);
        AtomicBoolean cancelled = new AtomicBoolean();
        // The shared handle holds the scheduled future and a flag that cancelling sets.
        TaggedHolder timer = new TaggedHolder(null, 46, new SharedHandle(future, cancelled));
        timer.cancelTimer();
        assertTrue(future.isCancelled() && cancelled.get());
        assertNull(timer.primary);
        // After the first cancel the primary slot is null, so a second cancel does nothing.
        timer.cancelTimer();
        scheduler.shutdown();

        RequestSpec spec = new RequestSpec(AttributionState.APP_AND_WEB);
        TaggedHolder request = TaggedHolder.fromSpec(spec);
        // The APP_AND_WEB state becomes 3 in the primary slot, and the spec itself is kept as the
        // secondary.
        assertEquals(3, request.primary);
        assertSame(spec, request.secondary);
    }
}
