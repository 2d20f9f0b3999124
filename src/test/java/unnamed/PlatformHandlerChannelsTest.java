/*
 * Drives the platform channel jobs the way the engine does, by feeding messages from Dart into a
 * DartMessenger and checking the bytes that come back and the effects on a Robolectric activity.
 * The "flutter/platform" method calls are JSON objects. They reach SystemRequestHandler, which
 * acts through PlatformController on the activity's clipboard, window, decor view, intents and
 * back handling. The process-text and restoration channels use the standard binary layout, so
 * their replies are compared byte for byte. Messages sent from Android toward Dart land on the
 * parent messenger `dart`, where tests install handlers to record them. The remaining tests cover
 * forwarding through PlatformHandler, handlers that run on a task queue, and accessibility
 * messages turned into view events.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import io.flutter.view.AccessibilityBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The channel jobs of PlatformHandler, driven as the engine drives them: messages from Dart. */
@RunWith(RobolectricTestRunner.class)
public class PlatformHandlerChannelsTest {
    /**
     * This sentinel tells "never answered" apart from an answer of null.
     */
    private static final Object NO_REPLY = new Object();
    private final DartMessenger dart = new DartMessenger(null);
    /**
     * Messages the platform side sends outward are delivered to handlers set on `dart`, as
     * systemUiChangesAreToldToTheFramework and messengerForwardingAndTaskQueues rely on.
     */
    private final DartMessenger messenger = new DartMessenger(dart);
    private Activity activity;
    private ChannelState platform;
    private PlatformController controller;

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle so that its window and decor view exist
        // for the SystemChrome calls.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = new ChannelState(messenger, "flutter/platform", MessageCodec.INSTANCE, 20);
        controller = new PlatformController(activity, platform);
        // The handler is attached after the controller is built, because the controller is
        // constructed with the channel.
        platform.handler = new SystemRequestHandler(controller);
    }

    /** Sends bytes from Dart; returns the answer's bytes (null for an empty answer), or NO_REPLY. */
    private Object send(String channel, ByteBuffer message) {
        Object[] reply = {NO_REPLY};
        messenger.handleMessageFromDart(channel, message, answer -> reply[0] = Wire.array(answer));
        return reply[0];
    }

    /** Sends {"method": ..., "args": ...} as the engine does; returns the answer's JSON array, null or NO_REPLY. */
    private Object platformCall(String method, Object arguments) throws Exception {
        // A null argument is sent as JSON null, so the "args" key is always present in the call.
        String call = new JSONObject().put("method", method).put("args", arguments == null ? JSONObject.NULL : arguments).toString();
        Object answer = send("flutter/platform", Wire.bytes(call));
        // A success comes back as [result], and an error as ["error", message, details]. An empty
        // answer or a missing one passes through unchanged.
        return answer instanceof byte[] ? new JSONArray(new String((byte[]) answer, StandardCharsets.UTF_8)) : answer;
    }

    private static Object first(Object reply) throws Exception {
        Object value = ((JSONArray) reply).get(0);
        // This turns the JSON null result of a successful call into a Java null so that assertNull
        // can check it.
        return value == JSONObject.NULL ? null : value;
    }

    @Test
    public void clipboardSetGetAndHasStrings() throws Exception {
        assertNull(first(platformCall("Clipboard.setData", new JSONObject().put("text", "copied"))));
        assertEquals("copied", ((JSONObject) first(platformCall("Clipboard.getData", "text/plain"))).getString("text"));
        assertTrue(((JSONObject) first(platformCall("Clipboard.hasStrings", null))).getBoolean("value"));
        // a missing "text" key is reported as a JSON error
        JSONArray error = (JSONArray) platformCall("Clipboard.setData", new JSONObject());
        assertTrue(error.getString(1).startsWith("JSON error: "));
        // an unknown format is answered with one error reply only
        List<String> replies = new ArrayList<>();
        messenger.handleMessageFromDart("flutter/platform", Wire.bytes("{\"method\":\"Clipboard.getData\",\"args\":\"image/png\"}"),
                answer -> replies.add(Wire.text(answer)));
        assertEquals(Arrays.asList("[\"error\",\"No such clipboard content format: image\\/png\",null]"), replies);
        ((ClipboardManager) activity.getSystemService("clipboard")).clearPrimaryClip();
        // After the clip is cleared, getData succeeds with a null result instead of failing.
        assertNull(first(platformCall("Clipboard.getData", null)));
    }

    @Test
    public void htmlClipIsPastedAsItsText() throws Exception {
        ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newHtmlText("web", "bold text", "<b>bold text</b>"));
        // An HTML clip is read back as its plain text, not as its markup.
        assertEquals("bold text", ((JSONObject) first(platformCall("Clipboard.getData", "text/plain"))).getString("text"));
    }

    @Test
    public void preferredOrientationsFollowTheMaskAndFirstEntry() throws Exception {
        String[][] cases = {{}, {"DeviceOrientation.portraitUp"}, {"DeviceOrientation.landscapeLeft", "DeviceOrientation.portraitUp"},
                {"DeviceOrientation.portraitUp", "DeviceOrientation.portraitDown"}, {"DeviceOrientation.landscapeLeft", "DeviceOrientation.landscapeRight"}};
        // These are Android requested-orientation codes. An empty list gives -1 (unspecified) and
        // portraitUp alone gives 1 (portrait). A mix with landscapeLeft first gives 0 (landscape),
        // both portrait entries give 12 (user portrait), and both landscape entries give 11 (user
        // landscape).
        int[] expected = {-1, 1, 0, 12, 11};
        for (int i = 0; i < cases.length; i++) {
            platformCall("SystemChrome.setPreferredOrientations", new JSONArray(Arrays.asList(cases[i])));
            assertEquals(expected[i], activity.getRequestedOrientation());
        }
        JSONArray error = (JSONArray) platformCall("SystemChrome.setPreferredOrientations", new JSONArray().put("sideways"));
        assertEquals("No such DeviceOrientation: sideways", error.getString(1));
    }

    @Test
    public void systemUiModesOverlaysAndStyle() throws Exception {
        View decor = activity.getWindow().getDecorView();
        platformCall("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersiveSticky");
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        platformCall("SystemChrome.setEnabledSystemUIOverlays", new JSONArray().put("SystemUiOverlay.top"));
        // With only the top overlay enabled, the status bar stays visible while the navigation bar
        // is hidden.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        platformCall("SystemChrome.setSystemUIOverlayStyle", new JSONObject().put("statusBarColor", 0xff112233).put("statusBarIconBrightness", "Brightness.dark"));
        // The ARGB int arrives through JSON and is applied unchanged as the status bar color.
        assertEquals(0xff112233, activity.getWindow().getStatusBarColor());
        // restoring reapplies the overlays and the style after the app changed them
        decor.setSystemUiVisibility(0);
        assertNull(first(platformCall("SystemChrome.restoreSystemUIOverlays", null)));
        // The light-status-bar flag comes back because restoring reapplies the stored
        // Brightness.dark icon style after the flags were cleared.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals("No such SystemUiMode: x", ((JSONArray) platformCall("SystemChrome.setEnabledSystemUIMode", "x")).getString(1));
        assertEquals("No such SystemUiOverlay: x", ((JSONArray) platformCall("SystemChrome.setEnabledSystemUIOverlays", new JSONArray().put("x"))).getString(1));
        assertEquals("No such Brightness: x",
                ((JSONArray) platformCall("SystemChrome.setSystemUIOverlayStyle", new JSONObject().put("statusBarIconBrightness", "x"))).getString(1));
    }

    @Test
    public void systemUiChangesAreToldToTheFramework() throws Exception {
        List<String> told = new ArrayList<>();
        // This records each JSON call the platform side sends toward Dart.
        dart.setHandler("flutter/platform", (message, reply) -> told.add(Wire.text(message)), null);
        platformCall("SystemChrome.setSystemUIChangeListener", null);
        activity.getWindow().getDecorView().dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Idling runs any work queued on the main looper before the recorded calls are read.
        ShadowLooper.idleMainLooper();
        JSONObject call = new JSONObject(told.get(0));
        assertEquals("SystemChrome.systemUIChange", call.getString("method"));
        // With the fullscreen flag set, the framework is told that the system overlays are not
        // visible.
        assertEquals("[false]", call.getJSONArray("args").toString());
    }

    @Test
    public void shareBackPopFeedbackSoundAndTaskDescription() throws Exception {
        platformCall("Share.invoke", "shared text");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and that inner intent carries the shared text.
        assertEquals("shared text", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertNull(first(platformCall("HapticFeedback.vibrate", "HapticFeedbackType.heavyImpact")));
        assertEquals("No such HapticFeedbackType: x", ((JSONArray) platformCall("HapticFeedback.vibrate", "x")).getString(1));
        assertNull(first(platformCall("SystemSound.play", "SystemSoundType.click")));
        assertEquals("No such SoundType: x", ((JSONArray) platformCall("SystemSound.play", "x")).getString(1));
        assertNull(first(platformCall("SystemChrome.setApplicationSwitcherDescription", new JSONObject().put("primaryColor", 0x336699).put("label", "vproxy"))));
        // A description without its fields is rejected with an error envelope instead of a null
        // result.
        assertEquals("error", ((JSONArray) platformCall("SystemChrome.setApplicationSwitcherDescription", new JSONObject())).getString(0));
        platformCall("SystemNavigator.setFrameworkHandlesBack", true);
        assertTrue(controller.backDelegate.frameworkHandlesBack);
        assertFalse(activity.isFinishing());
        // Pop finishes the activity, as the finishing state before and after shows.
        platformCall("SystemNavigator.pop", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownMethodsAndMissingHandlers() throws Exception {
        // An unknown method is answered, but with an empty reply, which send turns into null.
        assertNull(platformCall("Nothing.here", null));
        platform.handler = null;
        // With the handler removed, the platform channel gives no reply at all, unlike the
        // unhandled channel below.
        assertEquals(NO_REPLY, platformCall("Clipboard.hasStrings", null));
        // channels without a handler are answered with null by the messenger
        assertNull(send("flutter/none", Wire.bytes("{\"method\":\"x\"}")));
        // a message that is no method call is answered with an error
        assertEquals("[\"error\",\"Invalid method call: [\\\"x\\\"]\",null]", new String((byte[]) send("flutter/platform", Wire.bytes("[\"x\"]")), StandardCharsets.UTF_8));
    }

    @Test
    public void textProcessingListsAndRunsTheProcessTextActivities() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.upper";
        info.activityInfo.name = "org.example.upper.Upper";
        info.nonLocalizedLabel = "Upper";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        ChannelState text = new ChannelState(messenger, "flutter/processtext", StringCodec.INSTANCE, 22);
        TextProcessingHandler handler = new TextProcessingHandler(activity.getPackageManager());
        text.handler = handler;
        // the standard method codec: the method name value, then the arguments value
        assertArrayEquals(Wire.array(Wire.bytes(0, 13, 1, 7, 23, "org.example.upper.Upper", 7, 5, "Upper")),
                (byte[]) send("flutter/processtext", Wire.bytes(7, 28, "ProcessText.queryTextActions", 0)));
        // without an activity the call is answered with an error envelope
        Object[] action = {7, 29, "ProcessText.processTextAction", 12, 3, 7, 23, "org.example.upper.Upper", 7, 3, "abc", 2};
        // Without an activity, the error envelope carries the code "error" and the message,
        // followed by null details.
        assertArrayEquals(Wire.array(Wire.bytes(1, 7, 5, "error", 7, 31, "Plugin not bound to an Activity", 0)),
                (byte[]) send("flutter/processtext", Wire.bytes(action)));
        handler.activity = activity;
        Object[] reply = {NO_REPLY};
        messenger.handleMessageFromDart("flutter/processtext", Wire.bytes(action), answer -> reply[0] = Wire.array(answer));
        // Once an activity is attached, the answer is held back until the started activity returns
        // a result.
        assertEquals(NO_REPLY, reply[0]);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("abc", started.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        // The pending request is kept under the request code used to start the activity, and that
        // code is needed to deliver the result.
        int requestCode = handler.requestsByCode.keySet().iterator().next();
        handler.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "ABC"));
        // The processed text from the result intent is sent as the success reply that was held
        // back.
        assertArrayEquals(Wire.array(Wire.bytes(0, 7, 3, "ABC")), (byte[]) reply[0]);
        assertArrayEquals(Wire.array(Wire.bytes(1, 7, 5, "error", 7, 34, "Text processing activity not found", 0)),
                (byte[]) send("flutter/processtext", Wire.bytes(7, 29, "ProcessText.processTextAction", 12, 3, 7, 4, "gone", 7, 3, "abc", 1)));
        assertNull(send("flutter/processtext", Wire.bytes(7, 17, "ProcessText.other", 0)));
    }

    @Test
    public void restorationPutGetAndParkedGet() {
        // With the waiting flag set, a "get" is held until restoration data is supplied.
        RestorationState waiting = new RestorationState(messenger, true);
        Object[] reply = {NO_REPLY};
        messenger.handleMessageFromDart("flutter/restoration", Wire.bytes(7, 3, "get", 0), answer -> reply[0] = Wire.array(answer));
        assertEquals(NO_REPLY, reply[0]);
        waiting.setRestorationData(new byte[]{1, 2});
        // The held reply holds the supplied bytes together with the enabled flag.
        assertArrayEquals(Wire.array(Wire.bytes(0, 13, 2, 7, 4, "data", 8, 2, 1, 2, 7, 7, "enabled", 1)), (byte[]) reply[0]);

        // A second state that is not waiting takes over the channel, so the following get is
        // answered at once with the data from the put.
        new RestorationState(messenger, false);
        // A put answers with a success envelope that holds a null result.
        assertArrayEquals(new byte[]{0, 0}, (byte[]) send("flutter/restoration", Wire.bytes(7, 3, "put", 8, 1, 7)));
        assertArrayEquals(Wire.array(Wire.bytes(0, 13, 2, 7, 4, "data", 8, 1, 7, 7, 7, "enabled", 1)),
                (byte[]) send("flutter/restoration", Wire.bytes(7, 3, "get", 0)));
        // An unknown restoration method gets an empty reply, which reads as null.
        assertNull(send("flutter/restoration", Wire.bytes(7, 6, "delete", 0)));
    }

    @Test
    public void messengerForwardingAndTaskQueues() throws Exception {
        // The cast to Object selects the constructor that wraps the messenger for forwarding.
        PlatformHandler forwarding = new PlatformHandler((Object) messenger, 3);
        List<String> received = new ArrayList<>();
        dart.setHandler("app/echo", (message, reply) -> {
            received.add((String) StringCodec.INSTANCE.decodeMessage(message));
            reply.reply(StringCodec.INSTANCE.encodeMessage("pong"));
        }, null);
        Object[] answer = {null};
        forwarding.sendMessageWithReply("app/echo", StringCodec.INSTANCE.encodeMessage("ping"), r -> answer[0] = StringCodec.INSTANCE.decodeMessage(r));
        forwarding.sendMessage("app/echo", StringCodec.INSTANCE.encodeMessage("again"));
        // Both messages reach the handler on `dart` before the call returns, so these checks need
        // no waiting.
        assertEquals(Arrays.asList("ping", "again"), received);
        assertEquals("pong", answer[0]);
        // a handler registered with a task queue runs off the caller's thread
        Thread caller = Thread.currentThread();
        Thread[] ranOn = {null};
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        forwarding.setMessageHandler("app/queued", (message, reply) -> {
            ranOn[0] = Thread.currentThread();
            done.countDown();
        }, forwarding.createHandle(StringCodec.INSTANCE));
        messenger.handleMessageFromDart("app/queued", null, r -> { });
        // The latch waits up to five seconds for the queued handler to run.
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(ranOn[0] != caller);
        // a handler that throws is answered with null
        forwarding.removeMessageHandler("app/throws", (message, reply) -> {
            throw new IllegalStateException("boom");
        });
        Object[] thrown = {NO_REPLY};
        messenger.handleMessageFromDart("app/throws", null, r -> thrown[0] = r);
        // The recorded answer is null rather than NO_REPLY, which shows the messenger answered
        // even though the handler threw.
        assertNull(thrown[0]);
    }

    @Test
    public void accessibilityMessagesBecomeEventsAndAlwaysOneReply() {
        // Robolectric's accessibility manager is switched on, because without it the views produce
        // no events.
        shadowOf((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        List<String> events = new ArrayList<>();
        // The parent captures each event its child asks it to send, recording the event type and
        // text.
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent event) {
                return events.add(event.getEventType() + " " + event.getText());
            }
        };
        View root = new View(activity);
        parent.addView(root);
        AccessibilityHolder holder = new AccessibilityHolder();
        PlatformHandler handler = new PlatformHandler(holder, 26);
        List<Object> replies = new ArrayList<>();
        // This reply collector counts answers, so the test can check that every message gets one.
        TaggedHolder reply = new TaggedHolder(null, 10, null) {
            @Override
            public void reply(Object o) {
                replies.add(o);
            }
        };
        HashMap<String, Object> data = new HashMap<>();
        data.put("message", "hi");
        String[] types = {"tap", "tap", "focus", "longPress", "announce", "tooltip", "other"};
        for (int i = 0; i < types.length; i++) {
            HashMap<String, Object> message = new HashMap<>();
            message.put("type", types[i]);
            message.put("nodeId", i);
            message.put("data", data);
            handler.handle(message, reply);
            // the first message arrives before a handler is attached
            holder.handler = new MethodHandler(new AccessibilityBridge(root), 0);
        }
        // The first tap arrives before a handler is attached, so it produces no event. The next
        // tap gives a click event (1), focus gives 8, longPress gives a long-click event (2), and
        // announce gives an announcement (16384) with the text "hi". Tooltip and other produce no
        // event.
        assertEquals(Arrays.asList("1 []", "8 []", "2 []", "16384 [hi]"), events);
        // All seven messages are answered with null, including the ones that produced no event.
        assertEquals(Arrays.asList(null, null, null, null, null, null, null), replies);
    }
}
