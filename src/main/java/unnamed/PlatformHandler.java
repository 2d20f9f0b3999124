/*
 * Acts as one multi-role adapter whose behaviour is chosen by an integer kind and an untyped
 * delegate object. Each constructor records the kind and either builds the delegate or stores the
 * one it is given. Each interface method then casts the delegate to the type its role needs. The
 * roles include forwarding binary messages to a DartMessenger, answering platform-channel method
 * calls (system chrome, clipboard, text processing, restoration data), relaying accessibility
 * messages, writing protobuf fields through a ProtoWriter, delivering fragment activity results,
 * choosing a cipher provider and filling camera ConfigMap entries. A method must be called on an
 * instance built with the matching delegate type, or its cast throws ClassCastException; only
 * onMethodCall switches on kind itself.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import io.flutter.view.AccessibilityBridge;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformHandler implements MessageHandler, BinaryMessenger, Subscriber, Dispatcher, CodecProvider, ConfigHolder, HandleFactory, PlatformCallbacks, MethodCallHandler {
    /**
     * Process-wide instance created lazily by getInstance with kind 0, so its delegate is always
     * the AccountStore built by the default branch of the Context constructor.
     */
    public static PlatformHandler sInstance;
    public static PlatformHandler sAltInstance;
    /**
     * Fallback schema factory used by the default branch of the int constructor when the
     * reflective factory lookup fails.
     */
    public static final Policy sDefaultPolicy = new Policy(1);
    /**
     * Shared pool that the kind 2 constructor places in its handler array after
     * LegacySettingsTransform.HANDLER.
     */
    public static final BufferPool sBufferPool = new BufferPool(20);

    /**
     * Selects the role. Constructors branch on it, and onMethodCall routes 20 to the platform
     * channel, 22 to text processing and every other value to restoration data.
     */
    public int kind;
    /**
     * Backing object for the chosen role; its runtime type depends on which constructor ran, and
     * it stays null for the (int, boolean) and DartMessenger constructors.
     */
    public Object delegate;

    /**
     * With kind 27, binds the app-id shared preferences and wipes them once when a backup restore
     * is detected; any other kind binds the AccountStore and reads the saved default sign-in
     * entry.
     */
    public PlatformHandler(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 27: {
                // Mode 0 is Context.MODE_PRIVATE, so only this app can read the preferences.
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
                this.delegate = sharedPreferences;
                // The marker file sits in the no-backup directory, so after a backup restore the
                // preferences come back but the marker does not; that mismatch is how a restore is
                // detected.
                File noBackupFilesDir = context.getNoBackupFilesDir();
                File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
                if (!file.exists()) {
                    try {
                        // createNewFile returns true only for the call that actually created the
                        // file, so the clearing below runs at most once per fresh marker; if the
                        // file appeared meanwhile, nothing is cleared.
                        if (file.createNewFile()) {
                            boolean empty;
                            // Reading and clearing both hold this instance's monitor, so the
                            // emptiness check and the clear cannot interleave with each other on
                            // the same instance.
                            synchronized (this) {
                                empty = sharedPreferences.getAll().isEmpty();
                            }
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state");
                                synchronized (this) {
                                    // commit writes synchronously, so the restored state is gone
                                    // before the constructor returns, unlike apply.
                                    sharedPreferences.edit().clear().commit();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // A failure to create the marker is only logged, and the preferences are
                        // left as they are.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                        }
                    }
                }
                return;
            }
            default: {
                // The account store singleton becomes the delegate, which clearPreferences later
                // casts back.
                AccountStore accountStore = AccountStore.getInstance(context);
                this.delegate = accountStore;
                // The returned account is discarded; only the call itself is made here.
                accountStore.getSavedDefaultAccount();
                // An empty or missing account id skips the options lookup entirely.
                String accountId = accountStore.getValue("defaultGoogleSignInAccount");
                if (!TextUtils.isEmpty(accountId)) {
                    // The options key combines the "googleSignInOptions" prefix with the account
                    // id through AccountStore.buildKey, so each account has its own stored
                    // options.
                    String optionsJson = accountStore.getValue(AccountStore.buildKey("googleSignInOptions", accountId));
                    if (optionsJson != null) {
                        // A malformed stored value throws JSONException, which is swallowed so
                        // construction still completes.
                        try {
                            // the parsed options are not kept
                            GoogleSignInOptions.fromJson(optionsJson);
                        } catch (JSONException ignored) {
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Expects a map with a "type" string; tooltip and announce read "message" from the nested
     * "data" map, while tap, focus and longPress read "nodeId" from the top-level map. For
     * example, {"type":"tap","nodeId":5} sends a click event for node 5. Every path sends exactly
     * one null reply.
     */
    @Override
    public void handle(Object arg, TaggedHolder reply) {
        AccessibilityHolder holder = (AccessibilityHolder) this.delegate;
        // With no handler attached, the message is acknowledged without acting, so the sender
        // still gets its reply.
        if (holder.handler == null) {
            reply.reply(null);
            return;
        }
        HashMap map = (HashMap) arg;
        String type = (String) map.get("type");
        HashMap data = (HashMap) map.get("data");
        switch (type) {
            case "tooltip": {
                String message = (String) data.get("message");
                if (message != null) {
                    AccessibilityBridge bridge = (AccessibilityBridge) ((MethodHandler) holder.handler).target;
                    // On API 28 and above, a tooltip produces no event; the break still reaches
                    // the final reply.
                    if (Build.VERSION.SDK_INT >= 28) {
                        break;
                    }
                    // The event is raised for virtual node 0 and carries the tooltip text.
                    AccessibilityEvent event = bridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    event.getText().add(message);
                    bridge.sendAccessibilityEvent(event);
                }
                break;
            }
            case "announce": {
                String message = (String) data.get("message");
                if (message != null) {
                    MethodHandler accessibilityHandler = (MethodHandler) holder.handler;
                    // On API 36 and above, a warning is logged, but the announcement is still made
                    // on the root view.
                    if (Build.VERSION.SDK_INT >= 36) {
                        Log.w("AccessibilityBridge",
                                "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                    }
                    ((AccessibilityBridge) accessibilityHandler.target).rootAccessibilityView.announceForAccessibility(message);
                }
                break;
            }
            case "tap": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    MethodHandler accessibilityHandler = (MethodHandler) holder.handler;
                    ((AccessibilityBridge) accessibilityHandler.target).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
                break;
            }
            case "focus": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    MethodHandler accessibilityHandler = (MethodHandler) holder.handler;
                    ((AccessibilityBridge) accessibilityHandler.target).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                break;
            }
            case "longPress": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    MethodHandler accessibilityHandler = (MethodHandler) holder.handler;
                    ((AccessibilityBridge) accessibilityHandler.target).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                }
                break;
            }
            default:
                break;
        }
        // Unknown types and null messages or node ids still get the same empty acknowledgement.
        reply.reply(null);
    }

    /**
     * Lazily creates the shared instance under the class lock, using the application context so no
     * Activity is retained. The first caller's context wins; later contexts are ignored once
     * sInstance is set.
     */
    public static PlatformHandler getInstance(Context context) {
        PlatformHandler instance;
        synchronized (PlatformHandler.class) {
            Context appCtx = context.getApplicationContext();
            synchronized (PlatformHandler.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = new PlatformHandler(appCtx, 0);
                    sInstance = instance;
                }
            }
        }
        return instance;
    }

    @Override
    public void onSuccess(Object value) {
        // A success carries no value; the cast accepts only null or a Void, and nothing else
        // happens.
        Void result = (Void) value;
    }

    /**
     * Fire-and-forget: the DartMessenger gets a null reply callback.
     */
    @Override
    public void sendMessage(String channel, ByteBuffer byteBuffer) {
        ((DartMessenger) delegate).send(channel, byteBuffer, null);
    }

    /**
     * Same path as sendMessage, but the caller's reply callback is passed through.
     */
    @Override
    public void sendMessageWithReply(String channel, ByteBuffer byteBuffer, MessageReply messageReply) {
        ((DartMessenger) delegate).send(channel, byteBuffer, messageReply);
    }

    /**
     * Takes the most recently queued pending request from the end of the deque and routes the
     * result to the fragment whose "who" key it recorded. If no request is queued or that fragment
     * no longer exists, the result is dropped with a warning.
     */
    @Override
    public void deliverActivityResult(Object arg) {
        ActivityResult result = (ActivityResult) arg;
        FragmentManagerImpl fm = (FragmentManagerImpl) delegate;
        // pollLast removes the entry, so a pending request is consumed even when its fragment
        // cannot be found.
        PendingResult pendingResult = fm.pendingActivityResults.pollLast();
        if (pendingResult == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String who = pendingResult.who;
        int requestCode = pendingResult.requestCode;
        FragmentStore fragmentStore = fm.fragmentStore;
        Fragment findFragmentByWho = fragmentStore.findFragmentByWho(who);
        if (findFragmentByWho == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        findFragmentByWho.onActivityResult(requestCode, result.resultCode, result.data);
    }

    /**
     * Registers the handler for the channel name together with an optional buffer pool from
     * createHandle.
     */
    @Override
    public void setMessageHandler(String channel, BinaryHandler binaryHandler, BufferPool bufferPool) {
        ((DartMessenger) delegate).setHandler(channel, binaryHandler, bufferPool);
    }

    /**
     * Forwards the value unchanged to the delegate consumer.
     */
    @Override
    public void dispatch(Object value) {
        ((ResultConsumer<Object>) delegate).accept(value);
    }

    /**
     * Asks the messenger for a buffer pool tied to the given codec, which can then be passed to
     * setMessageHandler.
     */
    @Override
    public BufferPool createHandle(MessageCodec messageCodec) {
        return ((DartMessenger) delegate).createBufferPool(messageCodec);
    }

    /**
     * Uses the same registration call as setMessageHandler, only with no buffer pool.
     */
    @Override
    public void removeMessageHandler(String channel, BinaryHandler binaryHandler) {
        ((DartMessenger) delegate).setHandler(channel, binaryHandler, null);
    }

    /**
     * Tries the "GmsCore_OpenSSL" provider and then "AndroidOpenSSL", skipping any that are not
     * installed, and returns the first cipher created. Failures from these providers are
     * swallowed. If none succeeds, or neither is installed, it falls back to the default provider
     * lookup, whose exceptions propagate to the caller.
     */
    @Override
    public Object getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        CipherFactory cipherFactory = (CipherFactory) this.delegate;
        ArrayList providers = new ArrayList();
        String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
        for (int i = 0; i < 2; i++) {
            Provider provider = Security.getProvider(providerNames[i]);
            if (provider != null) {
                providers.add(provider);
            }
        }
        Exception firstError = null;
        Iterator iterator = providers.iterator();
        while (iterator.hasNext()) {
            try {
                return cipherFactory.createCipher(transformation, (Provider) iterator.next());
            } catch (Exception e) {
                if (firstError == null) {
                    firstError = e;
                }
            }
        }
        // Passing a null provider leaves the provider choice to cipherFactory; this is the last
        // attempt and is not caught.
        return cipherFactory.createCipher(transformation, null);
    }

    /**
     * Stores the size under SizeKeys.PREVIEW_SIZE and returns this, so calls can be chained.
     */
    @Override
    public Object putSize(Size size) {
        ((ConfigMap) this.delegate).put(SizeKeys.PREVIEW_SIZE, size);
        return this;
    }

    @Override
    public ConfigMap getDelegate() {
        return (ConfigMap) this.delegate;
    }

    /**
     * Picks the transform by "settings_version": 3 selects SettingsTransformV3, and any other
     * number, for example 2, logs an error and falls back to LegacySettingsTransform. A missing
     * version key throws JSONException from getInt before any transform is chosen.
     */
    public AppSettings parseSettings(JSONObject jsonObject) throws JSONException {
        SettingsTransform settingsTransform;
        int settingsVersion = jsonObject.getInt("settings_version");
        if (settingsVersion == 3) {
            settingsTransform = new SettingsTransformV3(17);
        } else {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", null);
            settingsTransform = new LegacySettingsTransform(9);
        }
        return settingsTransform.parse((BufferPool) this.delegate, jsonObject);
    }

    @Override
    public void onError(Throwable error) {
        // Errors are only logged; nothing is rethrown or forwarded.
        Logger.error("ObserverToConsumerAdapter", "Unexpected error in Observable", error);
    }

    /**
     * Routes the call by kind: 20 handles platform requests, 22 handles text-processing requests
     * and any other kind serves restoration data. Each branch replies through the ChannelResult
     * exactly as described at each case.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        int kind = this.kind;
        // Starting value for setPreferredOrientations, which mask 11 keeps.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        boolean hasStrings = false;
        switch (kind) {
            case 20: {
                ChannelState channel = (ChannelState) this.delegate;
                // With no handler attached, a kind 20 call gets no reply at all.
                if (channel.handler != null) {
                    String method = call.method;
                    Object arguments = call.arguments;
                    try {
                        switch (method) {
                            case "SystemNavigator.setFrameworkHandlesBack": {
                                // The argument must be a Boolean; unboxing a null argument throws
                                // NullPointerException.
                                boolean booleanValue = (Boolean) arguments;
                                ((SystemRequestHandler) channel.handler).plugin.backDelegate.setFrameworkHandlesBack(booleanValue);
                                ((ChannelResult) result).success(null);
                                return;
                            }
                            case "Share.invoke": {
                                String text = (String) arguments;
                                PlatformController plugin = ((SystemRequestHandler) channel.handler).plugin;
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.SEND");
                                intent.setType("text/plain");
                                intent.putExtra("android.intent.extra.TEXT", text);
                                // Wraps the plain-text SEND intent in a chooser with no title, so
                                // the user picks the target app.
                                plugin.activity.startActivity(Intent.createChooser(intent, null));
                                ((ChannelResult) result).success(null);
                                return;
                            }
                            case "SystemNavigator.pop": {
                                Activity activity = ((SystemRequestHandler) channel.handler).plugin.activity;
                                // Prefers the activity's back dispatcher so registered back
                                // callbacks run; otherwise the activity is simply finished.
                                if (activity instanceof BackDispatcherOwner) {
                                    ((BackDispatcherOwner) activity).getBackDispatcher().onBackPressed();
                                } else {
                                    activity.finish();
                                }
                                ((ChannelResult) result).success(null);
                                return;
                            }
                            case "Clipboard.setData": {
                                // A missing "text" key throws JSONException, which the outer catch
                                // reports as "JSON error: ...".
                                String string = ((JSONObject) arguments).getString("text");
                                ((ClipboardManager) ((SystemRequestHandler) channel.handler).plugin.activity.getSystemService("clipboard"))
                                        .setPrimaryClip(ClipData.newPlainText("text label?", string));
                                ((ChannelResult) result).success(null);
                                return;
                            }
                            case "SystemChrome.setSystemUIChangeListener": {
                                PlatformController plugin = ((SystemRequestHandler) channel.handler).plugin;
                                View decorView = plugin.activity.getWindow().getDecorView();
                                // Installing the listener replaces any listener set earlier on the
                                // same decor view.
                                decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(plugin, decorView));
                                ((ChannelResult) result).success(null);
                                return;
                            }
                            case "SystemChrome.setApplicationSwitcherDescription":
                                try {
                                    JSONObject object = (JSONObject) arguments;
                                    int color = object.getInt("primaryColor");
                                    // A non-zero colour is forced opaque by setting the alpha
                                    // byte, so 0x336699 becomes 0xff336699; 0 stays 0.
                                    if (color != 0) {
                                        color |= 0xff000000;
                                    }
                                    String string = object.getString("label");
                                    Activity activity = ((SystemRequestHandler) channel.handler).plugin.activity;
                                    // Below API 28, the task description is built directly with a
                                    // null icon; newer versions go through TaskDescriptionCompat.
                                    if (Build.VERSION.SDK_INT < 28) {
                                        activity.setTaskDescription(new ActivityManager.TaskDescription(string, null, color));
                                    } else {
                                        activity.setTaskDescription(TaskDescriptionCompat.create(color, string));
                                    }
                                    ((ChannelResult) result).success(null);
                                    return;
                                } catch (JSONException e) {
                                    String message = e.getMessage();
                                    ((ChannelResult) result).error("error", message, null);
                                    return;
                                }
                            case "HapticFeedback.vibrate":
                                try {
                                    // An unrecognised feedback name throws NoSuchFieldException,
                                    // which becomes an error reply.
                                    HapticFeedbackType feedbackType = HapticFeedbackType.fromValue((String) arguments);
                                    ((SystemRequestHandler) channel.handler).vibrateHapticFeedback(feedbackType);
                                    ((ChannelResult) result).success(null);
                                    return;
                                } catch (NoSuchFieldException e) {
                                    String message = e.getMessage();
                                    ((ChannelResult) result).error("error", message, null);
                                    return;
                                }
                            case "SystemSound.play":
                                try {
                                    SoundType soundType = SoundType.fromValue((String) arguments);
                                    PlatformController plugin = ((SystemRequestHandler) channel.handler).plugin;
                                    // Only CLICK plays a sound; other sound types still reply with
                                    // success.
                                    if (soundType == SoundType.CLICK) {
                                        plugin.activity.getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);
                                    }
                                    ((ChannelResult) result).success(null);
                                    return;
                                } catch (NoSuchFieldException e) {
                                    String message = e.getMessage();
                                    ((ChannelResult) result).error("error", message, null);
                                    return;
                                }
                            case "SystemChrome.restoreSystemUIOverlays":
                                ((SystemRequestHandler) channel.handler).plugin.updateSystemUiOverlays();
                                ((ChannelResult) result).success(null);
                                return;
                            case "Clipboard.hasStrings": {
                                ClipboardManager systemService = (ClipboardManager) ((SystemRequestHandler) channel.handler).plugin.activity
                                        .getSystemService("clipboard");
                                if (systemService.hasPrimaryClip()) {
                                    ClipDescription primaryClipDescription = systemService.getPrimaryClipDescription();
                                    if (primaryClipDescription != null) {
                                        hasStrings = primaryClipDescription.hasMimeType("text/*");
                                    }
                                }
                                JSONObject object = new JSONObject();
                                object.put("value", hasStrings);
                                ((ChannelResult) result).success(object);
                                return;
                            }
                            case "SystemChrome.setEnabledSystemUIMode":
                                try {
                                    // keeps the JSONException clause below valid
                                    if (false) {
                                        throw (JSONException) null;
                                    }
                                    // Ordinals map 0 to LEAN_BACK, 1 to IMMERSIVE, 2 to
                                    // IMMERSIVE_STICKY and everything else to EDGE_TO_EDGE; for
                                    // example, ordinal 2 yields IMMERSIVE_STICKY.
                                    int ordinal = SystemUiMode.fromValue((String) arguments).ordinal();
                                    SystemUiMode mode = ordinal != 0
                                            ? ordinal != 1
                                            ? ordinal != 2 ? ordinal != 3 ? SystemUiMode.EDGE_TO_EDGE : SystemUiMode.EDGE_TO_EDGE
                                            : SystemUiMode.IMMERSIVE_STICKY : SystemUiMode.IMMERSIVE : SystemUiMode.LEAN_BACK;
                                    ((SystemRequestHandler) channel.handler).showSystemUiMode(mode);
                                    ((ChannelResult) result).success(null);
                                    return;
                                } catch (JSONException | NoSuchFieldException e) {
                                    String message = e.getMessage();
                                    ((ChannelResult) result).error("error", message, null);
                                    return;
                                }
                            case "SystemChrome.setSystemUIOverlayStyle":
                                try {
                                    // Decoding failures from a bad style object become an error
                                    // reply with the exception message.
                                    SystemChromeStyle style = ChannelState.decodeSystemChromeStyle((JSONObject) arguments);
                                    ((SystemRequestHandler) channel.handler).plugin.setSystemChromeStyle(style);
                                    ((ChannelResult) result).success(null);
                                    return;
                                } catch (JSONException | NoSuchFieldException e) {
                                    String message = e.getMessage();
                                    ((ChannelResult) result).error("error", message, null);
                                    return;
                                }
                            case "Clipboard.getData": {
                                // A null argument leaves the format null, and that null is passed
                                // to getClipboardData.
                                String formatName = (String) arguments;
                                ClipboardContentFormat format;
                                if (formatName != null) {
                                    try {
                                        format = ClipboardContentFormat.fromValue(formatName);
                                    } catch (NoSuchFieldException e) {
                                        String message = "No such clipboard content format: ".concat(formatName);
                                        ((ChannelResult) result).error("error", message, null);
                                        return;
                                    }
                                } else {
                                    format = null;
                                }
                                // A null clipboard text replies success(null); otherwise the reply
                                // is {"text": text}.
                                CharSequence sequence = ((SystemRequestHandler) channel.handler).getClipboardData(format);
                                if (sequence != null) {
                                    JSONObject object = new JSONObject();
                                    object.put("text", sequence);
                                    ((ChannelResult) result).success(object);
                                    return;
                                }
                                ((ChannelResult) result).success(null);
                                return;
                            }
                            case "SystemChrome.setEnabledSystemUIOverlays":
                                try {
                                    // The list is decoded from the JSON array before the handler
                                    // is called, so a bad entry reports an error and no overlays
                                    // are shown.
                                    ArrayList list = ChannelState.decodeSystemUiOverlays((JSONArray) arguments);
                                    ((SystemRequestHandler) channel.handler).showSystemOverlays(list);
                                    ((ChannelResult) result).success(null);
                                    return;
                                } catch (JSONException | NoSuchFieldException e) {
                                    String message = e.getMessage();
                                    ((ChannelResult) result).error("error", message, null);
                                    return;
                                }
                            case "SystemChrome.setPreferredOrientations":
                                try {
                                    // Collect the requested orientations as a bit mask, then map it to a screen orientation.
                                    JSONArray array = (JSONArray) arguments;
                                    // Each entry sets one bit: ordinal 0 sets 1, ordinal 1 sets 4,
                                    // ordinal 2 sets 2 and ordinal 3 sets 8, so the list ordinals
                                    // [0, 2] give mask 3.
                                    int orientationMask = 0;
                                    int firstOrientationMask = 0;
                                    for (int index = 0; index < array.length(); index++) {
                                        int ordinal = DeviceOrientation.fromValue(array.getString(index)).ordinal();
                                        if (ordinal != 0) {
                                            if (ordinal != 1) {
                                                if (ordinal != 2) {
                                                    if (ordinal == 3) {
                                                        orientationMask |= 8;
                                                    }
                                                } else {
                                                    orientationMask |= 2;
                                                }
                                            } else {
                                                orientationMask |= 4;
                                            }
                                        } else {
                                            orientationMask |= 1;
                                        }
                                        // Records the mask after the first entry that set a bit;
                                        // this breaks ties when several orientations are allowed.
                                        if (firstOrientationMask == 0) {
                                            firstOrientationMask = orientationMask;
                                        }
                                    }
                                    // An empty list leaves the mask 0 and selects
                                    // SCREEN_ORIENTATION_UNSPECIFIED.
                                    if (orientationMask != 0) {
                                        switch (orientationMask) {
                                            case 2:
                                                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                                break;
                                            case 3:
                                            case 6:
                                            case 7:
                                            case 9:
                                            case 12:
                                            case 13:
                                            case 14:
                                                // Mixed sets follow the first-listed entry: for
                                                // ordinals [2, 0], mask 3 with first 2 gives
                                                // landscape, while ordinals [0, 2] give first 1
                                                // and fall through to portrait.
                                                if (firstOrientationMask != 2) {
                                                    if (firstOrientationMask != 4) {
                                                        if (firstOrientationMask != 8) {
                                                            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                                            break;
                                                        }
                                                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                                        break;
                                                    }
                                                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                                    break;
                                                }
                                                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                                break;
                                            case 4:
                                                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                                break;
                                            // Mask 5, ordinals 0 and 1 together, allows both
                                            // portrait directions and selects USER_PORTRAIT.
                                            case 5:
                                                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                                                break;
                                            case 8:
                                                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                                break;
                                            case 10:
                                                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                                                break;
                                            case 11:
                                                // keeps the initial value
                                                break;
                                            case 15:
                                                orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
                                                break;
                                            // Only mask 1, a single ordinal-0 entry, reaches this
                                            // branch and selects portrait.
                                            default:
                                                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                                break;
                                        }
                                    } else {
                                        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                                    }
                                    ((SystemRequestHandler) channel.handler).plugin.activity.setRequestedOrientation(orientation);
                                    ((ChannelResult) result).success(null);
                                    return;
                                } catch (JSONException | NoSuchFieldException e) {
                                    String message = e.getMessage();
                                    ((ChannelResult) result).error("error", message, null);
                                    return;
                                }
                            default:
                                // Unrecognised method names leave the switch and get
                                // notImplemented.
                                break;
                        }
                        ((ChannelResult) result).notImplemented();
                    } catch (JSONException e) {
                        // Catches JSONException from any case that does not catch it itself, such
                        // as Clipboard.setData or Clipboard.hasStrings.
                        String message = "JSON error: " + e.getMessage();
                        ((ChannelResult) result).error("error", message, null);
                    }
                }
                return;
            }
            // Text processing: queryTextActions replies with the handler's action map, and
            // processTextAction hands the result object to the handler, which then replies itself.
            // With no handler, the call gets no reply.
            case 22: {
                ChannelState channel = (ChannelState) this.delegate;
                TextProcessingHandler textHandler = (TextProcessingHandler) channel.handler;
                if (textHandler != null) {
                    String method = call.method;
                    Object arguments = call.arguments;
                    if (!method.equals("ProcessText.processTextAction")) {
                        if (!method.equals("ProcessText.queryTextActions")) {
                            ((ChannelResult) result).notImplemented();
                        } else {
                            try {
                                HashMap map = textHandler.queryTextActions();
                                ((ChannelResult) result).success(map);
                            } catch (IllegalStateException e) {
                                String message = e.getMessage();
                                ((ChannelResult) result).error("error", message, null);
                            }
                        }
                    } else {
                        try {
                            // Arguments are a positional list: action id, text, then a read-only
                            // flag; fewer than three entries throws IndexOutOfBoundsException,
                            // which is not caught here.
                            ArrayList list = (ArrayList) arguments;
                            String actionId = (String) list.get(0);
                            String text = (String) list.get(1);
                            boolean readOnly = (Boolean) list.get(2);
                            ((TextProcessingHandler) channel.handler).processTextAction(actionId, text, readOnly, (ChannelResult) result);
                        } catch (IllegalStateException e) {
                            String message = e.getMessage();
                            ((ChannelResult) result).error("error", message, null);
                        }
                    }
                }
                return;
            }
            // Restoration channel: "put" replaces the stored bytes, and "get" marks that the
            // framework asked. The get is answered at once unless the engine has not yet provided
            // data and waiting was requested.
            default: {
                RestorationState state = (RestorationState) this.delegate;
                String method = call.method;
                Object arguments = call.arguments;
                if (!method.equals("get")) {
                    if (!method.equals("put")) {
                        ((ChannelResult) result).notImplemented();
                    } else {
                        // Null is stored as is; no copy is made here.
                        state.restorationData = (byte[]) arguments;
                        ((ChannelResult) result).success(null);
                    }
                } else {
                    state.frameworkHasRequestedData = true;
                    if (!state.engineHasProvidedData && state.waitForRestorationData) {
                        // The result is parked for a later reply, and a second get replaces any
                        // earlier parked result.
                        state.pendingFrameworkRequest = (ChannelResult) result;
                    } else {
                        // Packs the current bytes, which may be null, into the reply map.
                        HashMap map = RestorationState.packageData((byte[]) state.restorationData);
                        ((ChannelResult) result).success(map);
                    }
                }
                return;
            }
        }
    }

    @Override
    public ViewTypeKey newCodec() {
        // Builds the view-type key from the configuration map held as the delegate.
        return new DefaultViewType(ViewTypeFactory.forConfig((ConfigMap) this.delegate));
    }

    /**
     * Writes a protobuf length-delimited field (wire type 2): the tag, then the byte count as a
     * varint, then the raw bytes. For example, field 3 with 5 bytes writes tag byte 26, length 5,
     * then the 5 bytes. The sequence must be an ArrayByteString, or the cast throws.
     */
    public void writeLengthDelimited(int fieldNumber, ByteSequence byteSequence) {
        ProtoWriter protoWriter = (ProtoWriter) this.delegate;
        protoWriter.writeTag(fieldNumber, 2);
        protoWriter.writeVarint(byteSequence.size());
        ArrayByteString arrayByteString = (ArrayByteString) byteSequence;
        protoWriter.writeBytes(arrayByteString.bytes, arrayByteString.offset(), arrayByteString.size());
    }

    /**
     * Writes a protobuf group: a start tag (wire type 3), the body, then an end tag (wire type 4),
     * so field 2 is framed by tag bytes 19 and 20. The body goes through protoWriter.owner, which
     * the ProtoWriter constructor sets.
     */
    public void writeGroup(int fieldNumber, Object message, SchemaWriter schemaWriter) {
        ProtoWriter protoWriter = (ProtoWriter) this.delegate;
        GeneratedMessageLite generatedMessageLite = (GeneratedMessageLite) message;
        protoWriter.writeTag(fieldNumber, 3);
        schemaWriter.writeTo(generatedMessageLite, protoWriter.owner);
        protoWriter.writeTag(fieldNumber, 4);
    }

    /**
     * The serialized size is computed before the body, because the length prefix must precede it.
     * The body is then written through this handler, so nested fields reuse these methods.
     */
    public void writeMessage(int fieldNumber, Object message, SchemaWriter schemaWriter) {
        GeneratedMessageLite generatedMessageLite = (GeneratedMessageLite) message;
        ProtoWriter protoWriter = (ProtoWriter) this.delegate;
        protoWriter.writeTag(fieldNumber, 2);
        protoWriter.writeVarint(generatedMessageLite.getSerializedSize(schemaWriter));
        schemaWriter.writeTo(generatedMessageLite, this);
    }

    /**
     * General form that stores any delegate object unchanged.
     */
    public PlatformHandler(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public PlatformHandler(int kind, boolean unused) {
        // Sets only the kind; the delegate stays null.
        this.kind = kind;
    }

    /**
     * Holds both this monitor and the store's own lock while clearing; apply writes the change to
     * disk asynchronously.
     */
    public synchronized void clearPreferences() {
        AccountStore accountStore = (AccountStore) this.delegate;
        ReentrantLock lock = accountStore.lock;
        lock.lock();
        try {
            accountStore.prefs.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Object putIntValue(int value) {
        ((ConfigMap) this.delegate).put(SizeKeys.ZOOM_LEVEL, value);
        return this;
    }

    /**
     * Cancels this session's listeners and closes its resources, then does the same for every
     * session ahead of it in the registry snapshot, and finally unregisters only this session. For
     * a snapshot [A, B, C], disposing C also closes A and B, but A and B stay registered.
     */
    @Override
    public void dispose(Throwable cause) {
        Session session = (Session) delegate;
        synchronized (session.lock) {
            List<Cancelable> list = session.listeners;
            if (list != null) {
                for (Cancelable cancelable : list) {
                    cancelable.cancel();
                }
                // Nulling the list marks the session as cancelled, so a repeated dispose does not
                // cancel the same listeners again.
                session.listeners = null;
            }
        }
        // Resources are closed outside the session lock.
        session.resources.close();

        SessionRegistry registry = session.registry;
        List<Session> snapshot = registry.snapshot();
        // sessions ordered before this one are closed as well
        for (Session other : snapshot) {
            // If this session is not in the snapshot, the loop never breaks, and every session in
            // the snapshot is closed.
            if (other == session) {
                break;
            }
            synchronized (other.lock) {
                List<Cancelable> otherListeners = other.listeners;
                if (otherListeners != null) {
                    for (Cancelable callback : otherListeners) {
                        callback.cancel();
                    }
                    other.listeners = null;
                }
            }
            other.resources.close();
        }

        // Removal holds the registry lock, which guards the session set.
        synchronized (registry.lock) {
            ((LinkedHashSet) registry.sessions).remove(session);
        }
    }

    /**
     * Registers a method-call handler on one channel chosen by kind: 21 uses platform_views, 25
     * uses scribe and any other kind uses mousecursor. The channel is not kept, and the delegate
     * stays null.
     */
    public PlatformHandler(DartMessenger platformMessenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 21:
                Callback callback = new Callback(this, 17);
                new Channel(platformMessenger, "flutter/platform_views", StringCodec.INSTANCE, null).setMethodCallHandler(callback);
                break;
            case 25:
                MethodHandler handler = new MethodHandler(this, 23);
                new Channel(platformMessenger, "flutter/scribe", MessageCodec.INSTANCE, null).setMethodCallHandler(handler);
                break;
            default:
                MethodHandler cursorHandler = new MethodHandler(this, 18);
                new Channel(platformMessenger, "flutter/mousecursor", StringCodec.INSTANCE, null).setMethodCallHandler(cursorHandler);
                break;
        }
    }

    public PlatformHandler(CounterSource counterSource) {
        this.kind = 29;
        // The delegate is a counter starting at 0.
        this.delegate = new AtomicInteger(0);
    }

    public PlatformHandler(ProtoWriter protoWriter) {
        this.kind = 7;
        Charset charset = ProtoInternal.UTF_8;
        this.delegate = protoWriter;
        // Back-link that lets writeGroup write nested message bodies through this handler.
        protoWriter.owner = this;
    }

    public PlatformHandler(BinaryMessenger binaryMessenger) {
        this.kind = 16;
        // The delegate is a key-event channel on "flutter/keyevent" built over the given
        // messenger.
        this.delegate = new KeyEventChannel(binaryMessenger, "flutter/keyevent", KeyEventCodec.INSTANCE, null);
    }

    public PlatformHandler(CameraDevice cameraDevice, Handler handler) {
        this.kind = 6;
        // On API 28 and above, a DeviceHolder wraps the camera, and requireNonNull throws
        // NullPointerException for a null device; older versions pair the camera with a wrapper
        // around the given Handler.
        if (Build.VERSION.SDK_INT >= 28) {
            this.delegate = new DeviceHolder(Objects.requireNonNull(cameraDevice), null);
        } else {
            this.delegate = new TaggedHolder(cameraDevice, new HandlerHolder(handler));
        }
    }

    /**
     * Builds the delegate by kind: 2 makes a handler over a fixed entry array, 11 an empty
     * HashMap, 15 an image-capture ConfigMap, 17 a StateHolder, and every other kind a factory
     * registry.
     */
    public PlatformHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                HandlerEntry[] handlers = new HandlerEntry[]{LegacySettingsTransform.HANDLER, PlatformHandler.sBufferPool};
                this.delegate = new MethodHandler(handlers, 29);
                break;
            case 11:
                this.delegate = new HashMap();
                break;
            case 15:
                ConfigMap configMap = ConfigMap.create();
                this.delegate = configMap;
                ConfigKey targetClassKey = ConfigKeys.TARGET_CLASS;

                Class targetClass = (Class) configMap.get(targetClassKey, null);
                // Any other preset target class is reported and stops construction, because throw
                // null raises a NullPointerException.
                if (targetClass != null && !targetClass.equals(ImageCaptureTarget.class)) {
                    ErrorMessages.report("Invalid target class configuration for ", this, ": ", targetClass);
                    throw null;
                }
                PreviewMode previewMode = PreviewMode.IMAGE_CAPTURE;
                configMap.put(ViewTypeKey.VIEW_TYPE, previewMode);
                configMap.put(targetClassKey, ImageCaptureTarget.class);
                ConfigKey sessionIdKey = ConfigKeys.SESSION_ID;
                // A session id is generated only when none is set, in the form canonical class
                // name, "-", random UUID.
                if (configMap.get(sessionIdKey, null) == null) {
                    configMap.put(sessionIdKey, ImageCaptureTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
                    break;
                }
                break;
            case 17:
                this.delegate = new StateHolder();
                break;
            default:
                ProtoRegistry protoRegistry = ProtoRegistry.INSTANCE;
                SchemaFactory schemaFactory;
                try {
                    // Looks up the descriptor-based factory reflectively; any failure, including
                    // the class not being present, falls back to sDefaultPolicy.
                    schemaFactory = (SchemaFactory) Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
                } catch (Exception unused) {
                    schemaFactory = PlatformHandler.sDefaultPolicy;
                }
                // Policy.DEFAULT comes first, with the looked-up factory second.
                SchemaFactory[] schemaFactories = {Policy.DEFAULT, schemaFactory};

                FactoryRegistry factoryRegistry = new FactoryRegistry();
                factoryRegistry.factories = schemaFactories;

                Charset charset = ProtoInternal.UTF_8;
                this.delegate = factoryRegistry;
                break;
        }
    }

    /**
     * Same image-capture setup as kind 15, but applied to the caller's map, which is mutated in
     * place.
     */
    public PlatformHandler(ConfigMap configMap) {
        this.kind = 15;
        this.delegate = configMap;
        ConfigKey targetClassKey = ConfigKeys.TARGET_CLASS;

        Class targetClass = (Class) configMap.get(targetClassKey, null);
        if (targetClass != null && !targetClass.equals(ImageCaptureTarget.class)) {
            ErrorMessages.report("Invalid target class configuration for ", this, ": ", targetClass);
            throw null;
        }
        PreviewMode previewMode = PreviewMode.IMAGE_CAPTURE;
        configMap.put(ViewTypeKey.VIEW_TYPE, previewMode);
        configMap.put(targetClassKey, ImageCaptureTarget.class);
        ConfigKey sessionIdKey = ConfigKeys.SESSION_ID;
        if (configMap.get(sessionIdKey, null) == null) {
            configMap.put(sessionIdKey, ImageCaptureTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    public static String encodePair(String key, String value) {
        // Passes key, "|T|", value and "|*" in that order to ErrorUtils.join; the resulting string
        // is whatever join builds from those parts.
        return ErrorUtils.join(key, "|T|", value, "|*");
    }
}
