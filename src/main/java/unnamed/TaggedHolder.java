/*
 * Bundles many unrelated behaviours into one class, and the int kind picks which of them an
 * instance carries. The two Object fields primary and secondary hold state specific to that kind,
 * and each method casts them to the types it expects, so calling a method on an instance built for
 * another kind fails with a ClassCastException or NullPointerException. The roles include camera2
 * capture-result readers, session, device and manager calls, and a public camera-state publisher.
 * Others are message and event channel handlers, crash-report sending and deletion, a
 * cross-process file lock, AES key-parameter builders, a browser-tab intent builder, component
 * metadata discovery and a reflective object-constructor chooser. Constructors set kind and fill
 * the fields, and later methods read them with no further type checks.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The interface methods that make sense depend on kind: the CaptureResult getters need secondary
 * to be a CaptureResult, handleMessage needs a MessageHandler and a ChannelHolder, and
 * handleCrashReportSetting needs a CrashContext or a CrashController.
 */
public class TaggedHolder implements CameraStateSource, HandlerSource, ReplyHandler, CancelListener, CrashReportHandler, TextSource {
    /**
     * Created in the static initializer, so bindService can synchronize on it from its very first
     * call.
     */
    public static final Object LOCK;
    /**
     * A kind-1 holder whose primary is the pair (0, 0) and whose secondary is the pair (1, 1).
     */
    public static final TaggedHolder EMPTY_INSTANCE;
    /**
     * Created lazily once under LOCK and then shared by every later bindService call, whatever
     * Context those calls pass; only the first caller's Context builds it.
     */
    public static ServiceClient sharedClient;
    /**
     * One mapper instance shared as secondary by every holder built through the FileStore
     * constructor.
     */
    public static final DefaultMapper DEFAULT_MAPPER = new DefaultMapper(14);
    /**
     * Kind-specific payload; its meaning and type change with kind, so read it only through the
     * methods written for that kind.
     */
    public Object primary;
    /**
     * Second kind-specific payload; several kinds also replace it after construction (onListen,
     * onCancel, buildCustomTabsIntent).
     */
    public Object secondary;
    // Selects which of the merged behaviours this instance carries.
    public final int kind;

    /**
     * Kind 13 gets a ReentrantLock and an insertion-ordered map, and kind 27 gets a VIEW intent
     * that buildCustomTabsIntent later fills in. Every other kind gets an empty ArrayList in
     * primary, which kind 4 uses in onListen as its queue of events not yet delivered.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                this.primary = new ReentrantLock();
                this.secondary = new LinkedHashMap<>();
                return;
            case 27:
                this.primary = new Intent("android.intent.action.VIEW");
                return;
            default:
                this.primary = new ArrayList<>();
                return;
        }
    }

    /**
     * The arguments come in the order secondary, kind, primary, unlike the fields. handleMessage
     * relies on this when it passes (this, 10, reply), so the kind-10 reply holder keeps the
     * channel holder in secondary and the callback in primary, which is where reply looks.
     */
    public TaggedHolder(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * The boolean only selects this overload and is never read. acquireLock (kind 26),
     * buildCustomTabsIntent (kind 28) and the static initializer (kind 1) build holders through
     * it.
     */
    public TaggedHolder(Object primary, Object secondary, int kind, boolean unused) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Always kind 7; the third argument only selects the overload.
     */
    public TaggedHolder(String secondary, ExecutorHolder primary, UnusedMarker unused) {
        this.kind = 7;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 9. The getClass call throws at once if messenger is null. Creating the event handle and
     * registering this as its stream handler means onListen and onCancel on this instance later
     * store or clear the sink in primary through their default branches.
     */
    public TaggedHolder(BinaryMessenger messenger) {
        this.kind = 9;
        messenger.getClass();
        SharedHandle event = new SharedHandle(messenger, "dev.steenbakker.mobile_scanner/scanner/event");
        this.secondary = event;
        event.setStreamHandler(this);
    }

    /**
     * Kind 3 keeps the FileStore in primary and the shared DEFAULT_MAPPER in secondary.
     */
    public TaggedHolder(FileStore secondary) {
        this.kind = 3;
        this.primary = secondary;
        this.secondary = DEFAULT_MAPPER;
    }


    /**
     * Kind 16 wraps a capture session for setRepeatingBurst2, setRepeatingRequest2 and
     * captureBurst2, which take the session from primary and the callback Handler from secondary.
     * The getClass call rejects a null session here instead of at first use.
     */
    public TaggedHolder(CameraCaptureSession primary, CaptureSessionState secondary) {
        this.kind = 16;
        primary.getClass();
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 19. The live state starts as CLOSED with no error, so a first updateCameraState that
     * also works out to CLOSED with a null error publishes nothing, because updateCameraState
     * drops values equal to the current one.
     */
    public TaggedHolder(StateMachine primary) {
        this.kind = 19;
        this.primary = primary;
        LiveState initialState = new LiveState();
        this.secondary = initialState;
        initialState.setValue(new PublicCameraState(PublicState.CLOSED, null));
    }

    /**
     * Kind 17 backs createCaptureSession: primary is the device and secondary supplies the Handler
     * that session callbacks run on.
     */
    public TaggedHolder(CameraDevice primary, HandlerHolder secondary) {
        this.kind = 17;
        primary.getClass();
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 18 gets the CameraManager from the "camera" system service. openCamera2, the
     * availability-callback methods and getCameraCharacteristics2 use it, with the Handler and
     * callback map taken from secondary.
     */
    public TaggedHolder(Context primary, CameraManagerState secondary) {
        this.kind = 18;
        Object systemService = primary.getSystemService("camera");
        this.primary = (CameraManager) systemService;
        this.secondary = secondary;
    }

    /**
     * Kind 29 keeps only the Context. Every other kind also gets a TaskContinuation(1), which
     * handleIntent uses both to run the service-start call and to chain its completion.
     */
    public TaggedHolder(Context secondary, int kind) {
        this.kind = kind;
        switch (kind) {
            case 29:
                this.primary = secondary;
                this.secondary = null;
                break;
            default:
                this.primary = secondary;
                this.secondary = new TaskContinuation(1);
                break;
        }
    }

    /**
     * Leaves both fields null. For the AES kinds, setKeySize later fills primary, and the build
     * methods return null until both the size and the variant are set.
     */
    public TaggedHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 15 starts with primary null and keeps the provider in secondary.
     */
    public TaggedHolder(CallbackProvider secondary) {
        this.kind = 15;
        this.secondary = secondary;
        this.primary = null;
    }


    @Override
    public CameraHandle getHandle() {
        return (CameraHandle) this.primary;
    }

    /**
     * Turns the raw flash state from the capture result into FlashState: 0 and 1 give NONE, 2
     * gives READY, and 3 and 4 give FIRED. A missing key gives UNKNOWN without logging, and any
     * other value is logged before UNKNOWN is returned.
     */
    @Override
    public FlashState getFlashState() {
        CaptureResult result = (CaptureResult) this.secondary;
        Integer flashState = result.get(CaptureResult.FLASH_STATE);
        // The capture result may not have this key at all, so null is treated as unknown instead
        // of unboxed.
        if (flashState == null) {
            return FlashState.UNKNOWN;
        }
        int mode = flashState;
        if (mode == CaptureResult.FLASH_STATE_UNAVAILABLE || mode == CaptureResult.FLASH_STATE_CHARGING) {
            return FlashState.NONE;
        } else if (mode == CaptureResult.FLASH_STATE_READY) {
            return FlashState.READY;
        } else if (mode == CaptureResult.FLASH_STATE_FIRED || mode == CaptureResult.FLASH_STATE_PARTIAL) {
            return FlashState.FIRED;
        } else {
            Logger.e("C2CameraCaptureResult", "Undefined flash state: " + flashState);
            return FlashState.UNKNOWN;
        }
    }

    /**
     * Raw values 0 to 3 map one to one onto INACTIVE, METERING, CONVERGED and LOCKED. For example
     * a raw 2 gives CONVERGED, and a raw 7 is logged and gives UNKNOWN.
     */
    @Override
    public AwbState getAwbState() {
        CaptureResult result = (CaptureResult) this.secondary;
        Integer awbState = result.get(CaptureResult.CONTROL_AWB_STATE);
        if (awbState == null) {
            return AwbState.UNKNOWN;
        }
        int mode = awbState;
        if (mode == CaptureResult.CONTROL_AWB_STATE_INACTIVE) {
            return AwbState.INACTIVE;
        } else if (mode == CaptureResult.CONTROL_AWB_STATE_SEARCHING) {
            return AwbState.METERING;
        } else if (mode == CaptureResult.CONTROL_AWB_STATE_CONVERGED) {
            return AwbState.CONVERGED;
        } else if (mode == CaptureResult.CONTROL_AWB_STATE_LOCKED) {
            return AwbState.LOCKED;
        } else {
            Logger.e("C2CameraCaptureResult", "Undefined awb state: " + awbState);
            return AwbState.UNKNOWN;
        }
    }

    /**
     * Decodes the incoming bytes with the channel's codec, then gives the message to the handler
     * together with a kind-10 holder that will encode and send its answer. If the decode or the
     * handler throws a RuntimeException, the error is logged under the channel's name and a null
     * reply is sent, so the caller still gets an answer.
     */
    @Override
    public void handleMessage(ByteBuffer input, ReplyCallback reply) throws PackageManager.NameNotFoundException {
        ChannelHolder channel = (ChannelHolder) this.secondary;
        try {
            MessageHandler handler = (MessageHandler) this.primary;
            MessageCodec codec = channel.codec;
            Object message = codec.decodeMessage(input);
            // The reply holder keeps this holder in secondary and the raw callback in primary, so
            // reply can reach the same codec used to decode the message.
            TaggedHolder replyHandler = new TaggedHolder(this, 10, reply);
            handler.handle(message, replyHandler);
        } catch (RuntimeException error) {
            String tag = "BasicMessageChannel#" + channel.name;
            Log.e(tag, "Failed to handle message", error);
            reply.send(null);
        }
    }

    /**
     * Only meaningful on a kind-10 holder from handleMessage. The reply is encoded with the
     * original channel's codec before it goes back through the callback.
     */
    @Override
    public void reply(Object message) {
        TaggedHolder channel = (TaggedHolder) this.secondary;
        ReplyCallback reply = (ReplyCallback) this.primary;
        ChannelHolder holder = (ChannelHolder) channel.secondary;
        Object encoded = holder.codec.encodeMessage(message);
        reply.send(encoded);
    }

    /**
     * Kind 4 stores the sink in secondary after delivering its backlog; every other kind keeps the
     * sink in primary. onCancel clears the same field for each kind.
     */
    @Override
    public void onListen(EventEmitter sink) {
        int kind = this.kind;
        switch (kind) {
            // Events that arrived while no listener was attached are sent in arrival order before
            // the sink is saved, so none are lost or reordered.
            case 4: {
                // Flush events queued before a listener was attached.
                ArrayList pending = (ArrayList) this.primary;
                for (Map event : (ArrayList<Map>) pending) {
                    sink.emit(event);
                }
                // Emptying the backlog stops the same events from being sent again on a later
                // onListen after a cancel.
                pending.clear();
                this.secondary = sink;
                break;
            }
            default:
                this.primary = sink;
                break;
        }
    }

    /**
     * Raw values 1 and 5 both give SEARCHING, and 4 gives FLASH_REQUIRED. A missing key gives
     * UNKNOWN quietly, and an unexpected value such as 9 is logged before UNKNOWN is returned.
     */
    @Override
    public AeState getAeState() {
        CaptureResult result = (CaptureResult) this.secondary;
        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        if (aeState == null) {
            return AeState.UNKNOWN;
        }
        int mode = aeState;
        if (mode == CaptureResult.CONTROL_AE_STATE_INACTIVE) {
            return AeState.INACTIVE;
        } else if (mode == CaptureResult.CONTROL_AE_STATE_SEARCHING || mode == CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
            return AeState.SEARCHING;
        } else if (mode == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
            return AeState.CONVERGED;
        } else if (mode == CaptureResult.CONTROL_AE_STATE_LOCKED) {
            return AeState.LOCKED;
        } else if (mode == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
            return AeState.FLASH_REQUIRED;
        } else {
            Logger.e("C2CameraCaptureResult", "Undefined ae state: " + aeState);
            return AeState.UNKNOWN;
        }
    }

    /**
     * Returns -1 when the result has no sensor timestamp, so callers must treat negative values as
     * missing instead of as real times.
     */
    @Override
    public long getTimestamp() {
        CaptureResult result = (CaptureResult) this.secondary;
        Long ts = result.get(CaptureResult.SENSOR_TIMESTAMP);
        if (ts == null) {
            return -1L;
        }
        return ts;
    }

    @Override
    public CaptureResult getCaptureResult() {
        return (CaptureResult) this.secondary;
    }

    /**
     * Raw values 1 and 3 both give SCANNING, while 2 and 6 split the passive state into focused
     * and not focused, and 4 and 5 do the same for the locked state. Any value outside 0 to 6 is
     * logged and gives UNKNOWN.
     */
    @Override
    public AfState getAfState() {
        CaptureResult result = (CaptureResult) this.secondary;
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        if (afState == null) {
            return AfState.UNKNOWN;
        }
        int state = afState.intValue();
        switch (state) {
            case CaptureResult.CONTROL_AF_STATE_INACTIVE: return AfState.INACTIVE;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
            case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN: return AfState.SCANNING;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED: return AfState.PASSIVE_FOCUSED;
            case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED: return AfState.LOCKED_FOCUSED;
            case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED: return AfState.LOCKED_NOT_FOCUSED;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED: return AfState.PASSIVE_NOT_FOCUSED;
            default: {
                Logger.e("C2CameraCaptureResult", "Undefined af state: " + afState);
                return AfState.UNKNOWN;
            }
        }
    }

    /**
     * Kind 23 takes app settings and sends reports. Every other kind takes a Boolean and either
     * deletes cached reports or sends them. Every finished path returns a task, so callers can
     * chain on the result.
     */
    @Override
    public TaskImpl handleCrashReportSetting(Object value) {
        int kind = this.kind;
        String reportSetting = null;
        TaskImpl task;
        switch (kind) {
            case 23: {
                AppSettings appSettings = (AppSettings) value;
                CrashContext context = (CrashContext) this.secondary;
                CrashController controller = context.controller;
                // A null settings object still gives an already-completed task, so the surrounding
                // chain goes on without sending anything.
                if (appSettings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
                    task = Tasks.forResult(null);
                } else {
                    CrashFilter filter = CrashController.CRASH_FILE_FILTER;
                    TaskImpl task2 = controller.flushReports();
                    FileStore store = controller.reportStore;
                    AppData data = controller.worker.executor;
                    // The string in primary is passed as the report identifier only when the
                    // context asks for it; otherwise the null local reportSetting is passed.
                    Task task3 = store.sendReports(context.sendWithId ? (String) this.primary : reportSetting, data);
                    // The combined task completes only after both the flush and the send have
                    // finished.
                    task = Tasks.whenAll(Arrays.asList(new Task[]{task2, task3}));
                }
                break;
            }
            default: {
                // The argument is unboxed at once, so a null Boolean throws a NullPointerException
                // here.
                Boolean bool = (Boolean) value;
                CrashController controller = (CrashController) this.secondary;
                // For false, this deletes the filtered crash files in the main directory and every
                // file in the three report directories, then completes unsentReportsResult so
                // waiters can go on.
                if (!bool) {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    FileStore fileStore = controller.fileStore;
                    CrashFilter filter = CrashController.CRASH_FILE_FILTER;
                    File dir = fileStore.directory;
                    for (File f : FileStore.toList(dir.listFiles(filter))) {
                        f.delete();
                    }
                    FileStore gatherStore = controller.reportStore.cleaner.store;
                    FileCleaner.deleteFiles(FileStore.toList(gatherStore.firstReportsDir.listFiles()));
                    FileCleaner.deleteFiles(FileStore.toList(gatherStore.secondReportsDir.listFiles()));
                    FileCleaner.deleteFiles(FileStore.toList(gatherStore.thirdReportsDir.listFiles()));
                    controller.unsentReportsResult.complete(null);
                    task = Tasks.forResult(null);
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }
                    boolean shouldSend = bool;
                    ReportSettingsHolder holder = controller.settingsHolder;
                    if (shouldSend) {
                        // Completing the data-collection result lets anything waiting on it go on.
                        // The send itself then runs as a CrashReportAction chained on the task in
                        // primary, on the controller's executor.
                        holder.dataCollectionResult.complete(null);
                        AppData data = controller.worker.executor;
                        Task source = (Task) this.primary;
                        CrashReportAction action = new CrashReportAction(this, 6);
                        task = source.onSuccessTask(data, action);
                    } else {
                        io.sentry.Preconditions.throwIllegalState("An invalid data collection token was used.");
                        task = null;
                    }
                }
                break;
            }
        }
        return task;
    }

    static {
        // Builds the shared empty instance and the lock object once, when the class loads.
        Float zeroValue = 0.0F;
        Float oneValue = 1.0F;
        FloatPair zero = new FloatPair(zeroValue, zeroValue);
        FloatPair unit = new FloatPair(oneValue, oneValue);
        EMPTY_INSTANCE = new TaggedHolder(zero, unit, 1, false);
        LOCK = new Object();
    }

    /**
     * Opens or creates a lock file under the app's files directory and blocks in FileChannel.lock
     * until no other process holds it. On success it returns a kind-26 holder that must later be
     * passed to release2. On an IOException, an Error or an overlapping lock inside this JVM, it
     * undoes whatever was acquired and returns null, so callers must handle null.
     */
    public static TaggedHolder acquireLock(Context ctx) {
        File lockFile = new File(ctx.getFilesDir(), "generatefid.lock");
        Object channel = null;
        Object lock = null;
        try {
            RandomAccessFile raf = new RandomAccessFile(lockFile, "rw");
            FileChannel fileChannel = raf.getChannel();
            channel = fileChannel;
            lock = fileChannel.lock();
            return new TaggedHolder(channel, lock, 26, false);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // The lock and the channel are released in the reverse of the order they were taken,
            // and only if they were actually obtained; failures while doing so are ignored.
            if (lock != null) {
                try {
                    FileLock recv = (FileLock) lock;
                    recv.release();
                } catch (IOException unused) {
                }
            }
            if (channel != null) {
                try {
                    FileChannel ch = (FileChannel) channel;
                    ch.close();
                } catch (IOException unused) {
                }
            }
            return null;
        }
    }

    /**
     * Sends the intent through the shared service client. When foreground is true, the returned
     * task is already resolved to -1 and does not wait for the service. Otherwise the client's
     * task is continued with a TaskContinuation and a TaskFailureHandler and returned.
     */
    public static TaskImpl bindService(Context ctx, Intent intent, boolean foreground) {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Binding to service");
        }
        ServiceClient svc;
        // Double creation is prevented by checking and assigning sharedClient inside the same
        // synchronized block.
        synchronized (LOCK) {
            svc = sharedClient;
            if (svc == null) {
                sharedClient = new ServiceClient(ctx);
                svc = sharedClient;
            }
        }
        if (foreground) {
            // The wake-lock path is taken only when the permission check passes; without it the
            // intent is still sent, just with no wake lock held.
            boolean condition = ChannelHolder.getInstance().hasWakeLockPermission(ctx);
            if (condition) {
                synchronized (WakeLockRegistry.syncLock) {
                    WakeLockRegistry.initWakeLock(ctx);
                    // The extra marks an intent that already carries a wake lock. The lock is
                    // acquired only if the extra was not already true, so an intent sent again
                    // does not acquire a second time. An IntentCompleter is then attached to the
                    // send task.
                    boolean inUse = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
                    intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
                    if (!inUse) {
                        WakeLockRegistry.wakeLock.acquire();
                    }
                    svc.sendIntent(intent).addOnCompleteListener(new IntentCompleter(intent, 21));
                }
            } else {
                svc.sendIntent(intent);
            }
            return Tasks.forResult(-1);
        }
        // The background path returns the client's own outcome, continued with a
        // TaskContinuation(1) and a TaskFailureHandler(2).
        TaskImpl bound = svc.sendIntent(intent);
        TaskContinuation continuation = new TaskContinuation(1);
        TaskFailureHandler handler = new TaskFailureHandler(2);
        return bound.continueWith(continuation, handler);
    }

    /**
     * Returns a message for types that cannot be built directly, or null for concrete classes.
     * Interfaces are tested first because their modifiers also report abstract, so a List would
     * otherwise get the abstract-class message.
     */
    public static String describeInstantiationFailure(Class clazz) {
        int modifiers = clazz.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".concat(clazz.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + clazz.getName() + "\nSee " + "https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class");
        }
        return null;
    }

    /**
     * Builds a kind-0 holder with the spec in secondary and the mask made from its attribution
     * state in primary.
     */
    public static TaggedHolder fromSpec(RequestSpec spec) {
        AttributionState state = spec.getAttributionState();
        Object mask = SessionUtils.toMask(state);
        return new TaggedHolder(spec, 0, mask);
    }

    /**
     * Wraps the caller's executor and callback so events reach them through the executor, then
     * opens the camera on the manager's Handler. The getClass calls reject null arguments early,
     * and CameraAccessException is rethrown as CameraException.
     */
    public void openCamera2(String cameraId, Executor executor, CameraDevice.StateCallback callback) throws CameraException {
        executor.getClass();
        callback.getClass();
        StateCallbackWrapper wrapper = new StateCallbackWrapper(executor, callback);
        CameraManagerState state = (CameraManagerState) this.secondary;
        CameraManager manager = (CameraManager) this.primary;
        try {
            Handler handler = state.handler;
            manager.openCamera(cameraId, wrapper, handler);
        } catch (CameraAccessException error) {
            throw new CameraException(error);
        }
    }

    /**
     * A base64 payload in the intent is first decoded into a byte-array extra and the text form is
     * removed. Base64.decode throws IllegalArgumentException on bad input. For example, with
     * targetSdk 30 and the 0x10000000 flag bit clear, the intent goes through bindService with
     * foreground false. With targetSdk 25, or with that bit set, the service is started through
     * the continuation instead.
     */
    public TaskImpl handleIntent(Intent intent) {
        String payload = intent.getStringExtra("gcm.rawData64");
        if (payload != null) {
            String raw = payload;
            byte[] decoded = Base64.decode(raw, Base64.DEFAULT);
            intent.putExtra("rawData", decoded);
            intent.removeExtra("gcm.rawData64");
        }
        Context ctx = (Context) this.primary;
        TaskContinuation continuation = (TaskContinuation) this.secondary;
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        int targetSdk = appInfo.targetSdkVersion;
        boolean requiresForeground = targetSdk >= 26;
        int intentFlags = intent.getFlags();
        boolean isForeground = false;
        // The foreground flag also decides the foreground value later given to ServiceCompleter.
        if ((intentFlags & Intent.FLAG_RECEIVER_FOREGROUND) != 0) {
            isForeground = true;
        }
        if (requiresForeground && !isForeground) {
            boolean foregroundBackground = isForeground;
            Context ctxInner = ctx;
            Intent intentInner = intent;
            return TaggedHolder.bindService(ctxInner, intentInner, foregroundBackground);
        }
        Context ctxInner = ctx;
        // ServiceStarter runs on the continuation, and ServiceCompleter then decides the final
        // task from its result, the context and the same flag bit.
        ServiceStarter starter = new ServiceStarter(ctxInner, 0, intent);
        TaskImpl startTask = Tasks.call(continuation, starter);
        boolean foregroundBackground = isForeground;
        Context ctxRef = ctx;
        ServiceCompleter completer = new ServiceCompleter(ctxRef, intent, foregroundBackground);
        return startTask.continueWithTask(continuation, completer);
    }

    /**
     * A new Handler is made on the main Looper at each call, so the event is handed to a
     * PostRunnable (built with this holder and tag 2) on the main thread whatever thread calls
     * this.
     */
    public void postOnMainThread(Map event) {
        Looper mainLooper = Looper.getMainLooper();
        Handler mainHandler = new Handler(mainLooper);
        Runnable runnable = new PostRunnable(this, 2, event);
        mainHandler.post(runnable);
    }

    /**
     * Keeps one wrapper per callback in the shared map, so registering the same callback again
     * reuses its wrapper and unregistering can find it. With a null executor, nothing is
     * registered and io.sentry.Preconditions.throwIllegalArgument is called with a message instead.
     */
    public void registerAvailabilityCallback2(Executor executor, CameraManager.AvailabilityCallback callback) {
        if (executor != null) {
            CameraManagerState state = (CameraManagerState) this.secondary;
            AvailabilityCallbackWrapper wrapper;
            // The map is locked only for the lookup and insertion; registration with the manager
            // happens outside the lock.
            synchronized (state.callbacks) {
                wrapper = (AvailabilityCallbackWrapper) state.callbacks.get(callback);
                if (wrapper == null) {
                    wrapper = new AvailabilityCallbackWrapper(executor, callback);
                    state.callbacks.put(callback, wrapper);
                }
            }
            CameraManager manager = (CameraManager) this.primary;
            Handler handler = state.handler;
            manager.registerAvailabilityCallback(wrapper, handler);
            return;
        }
        io.sentry.Preconditions.throwIllegalArgument("executor was null");
    }

    /**
     * Releases the file lock first and then closes the channel. An IOException is logged and not
     * rethrown, so callers get no failure signal.
     */
    public void release2() {
        try {
            FileLock lock = (FileLock) this.secondary;
            lock.release();
            FileChannel channel = (FileChannel) this.primary;
            channel.close();
        } catch (IOException error) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", error);
        }
    }

    /**
     * Kind 5 accepts only 16 or 32 bytes, and every other kind only 32, 48 or 64. For example, 24
     * throws for both, while 48 is rejected by kind 5 and accepted by the others. A valid size is
     * stored boxed in primary for the build methods.
     */
    public void setKeySize(int size) throws InvalidAlgorithmParameterException {
        int kind = this.kind;
        switch (kind) {
            case 5:
                if (size != 16 && size != 32) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", size));
                }
                this.primary = size;
                break;
            default:
                if (size != 32 && size != 48 && size != 64) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", size));
                }
                this.primary = size;
                break;
        }
    }

    /**
     * Each call builds a new wrapper so the callback runs through the given executor, and sends
     * the burst on the Handler kept in secondary. Returns the sequence id from the session.
     */
    public int setRepeatingBurst2(List requests, CaptureExecutor executor, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException {
        CaptureCallbackWrapper wrapper = new CaptureCallbackWrapper(executor, callback);
        CaptureSessionState state = (CaptureSessionState) this.secondary;
        CameraCaptureSession session = (CameraCaptureSession) this.primary;
        Handler handler = state.handler;
        return session.setRepeatingBurst(requests, wrapper, handler);
    }

    /**
     * Same wrapping as the burst variant, but with a single request repeated until it is stopped
     * or replaced.
     */
    public int setRepeatingRequest2(CaptureRequest request, CaptureExecutor executor, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException {
        CaptureCallbackWrapper wrapper = new CaptureCallbackWrapper(executor, callback);
        CaptureSessionState state = (CaptureSessionState) this.secondary;
        CameraCaptureSession session = (CameraCaptureSession) this.primary;
        Handler handler = state.handler;
        return session.setRepeatingRequest(request, wrapper, handler);
    }

    /**
     * Removes the wrapper for this callback from the shared map and sets its disabled flag under
     * the wrapper's own lock, then unregisters it from the manager. If the callback is null or was
     * never registered, the manager is given a null wrapper.
     */
    public void unregisterAvailabilityCallback2(CameraManager.AvailabilityCallback callback) {
        AvailabilityCallbackWrapper wrapper = null;
        if (callback != null) {
            CameraManagerState state = (CameraManagerState) this.secondary;
            synchronized (state.callbacks) {
                wrapper = (AvailabilityCallbackWrapper) state.callbacks.remove(callback);
            }
        }
        if (wrapper != null) {
            synchronized (wrapper.lock) {
                wrapper.disabled = true;
            }
        }
        CameraManager manager = (CameraManager) this.primary;
        manager.unregisterAvailabilityCallback(wrapper);
    }

    /**
     * Maps an internal state and an optional error to a public state and publishes it only when it
     * differs from the current value. An error with code 8 forces CLOSED whatever the state is.
     * For example, OPEN with no error publishes OPEN once, and the same call again publishes
     * nothing.
     */
    public void updateCameraState(InternalState newState, CameraError error) {
        PublicCameraState next;
        if (error != null && error.code == 8) {
            next = new PublicCameraState(PublicState.CLOSED, error);
        } else {
            switch (newState) {
                case PENDING_OPEN: {
                    // Under the machine's lock, PENDING_OPEN becomes OPENING if any tracked camera
                    // is CLOSING, and stays PENDING_OPEN otherwise. The error is dropped in both
                    // cases.
                    StateMachine machine = (StateMachine) this.primary;
                    synchronized (machine.lock) {
                        Set entries = machine.cameraStates.entrySet();
                        boolean hasClosing = false;
                        for (Object entry : entries) {
                            InternalState state2 = ((CameraSessionInfo) ((Map.Entry) entry).getValue()).state;
                            if (state2 == InternalState.CLOSING) {
                                hasClosing = true;
                                break;
                            }
                        }
                        if (hasClosing) {
                            next = new PublicCameraState(PublicState.OPENING, null);
                        } else {
                            next = new PublicCameraState(PublicState.PENDING_OPEN, null);
                        }
                        break;
                    }
                }
                case OPENING:
                    next = new PublicCameraState(PublicState.OPENING, error);
                    break;
                case OPEN:
                case CONFIGURED:
                    next = new PublicCameraState(PublicState.OPEN, error);
                    break;
                case CLOSING:
                case RELEASING:
                    next = new PublicCameraState(PublicState.CLOSING, error);
                    break;
                case CLOSED:
                case RELEASED:
                    next = new PublicCameraState(PublicState.CLOSED, error);
                    break;
                default:
                    // An unrecognised state is only logged; the published value stays as it was.
                    Logs.logWithValue(newState, "Unknown internal camera state: ");
                    return;
            }
        }

        Logger.d("CameraStateMachine", "New public camera state " + next + " from " + newState + " and " + error);

        LiveState live = (LiveState) this.secondary;
        PublicCameraState current = (PublicCameraState) live.getValue();
        // Objects.equals compares the state and the error, so a change in the error alone is still
        // published.
        if (Objects.equals(current, next)) {
            return;
        }

        Logger.d("CameraStateMachine", "Publishing new public camera state " + next);

        ((LiveState) this.secondary).setValue(next);
    }

    /**
     * Returns null, logging which part is missing, until setKeySize has stored a size in primary
     * and a variant is present in secondary.
     */
    public AesKeyParameters buildAesParameters() {
        Object sizeObj = this.primary;
        Integer size = (Integer) sizeObj;
        if (size == null) {
            Logs.logMessage("Key size is not set");
            return null;
        }
        AesVariant variant = (AesVariant) this.secondary;
        if (variant == null) {
            Logs.logMessage("Variant is not set");
            return null;
        }
        return new AesKeyParameters(size, variant);
    }

    /**
     * Same checks as the AES builder, but it produces SIV parameters from the size that setKeySize
     * validated as 32, 48 or 64.
     */
    public AesSivKeyParameters buildAesSivParameters() {
        Object sizeObj = this.primary;
        Integer size = (Integer) sizeObj;
        if (size == null) {
            Logs.logMessage("Key size is not set");
            return null;
        }
        AesSivVariant variant = (AesSivVariant) this.secondary;
        if (variant == null) {
            Logs.logMessage("Variant is not set");
            return null;
        }
        return new AesSivKeyParameters(size, variant);
    }


    /**
     * Needs the kind-27 VIEW intent in primary and changes it in place before returning a kind-28
     * holder with the intent and an options bundle. The bundle is null below API 34 unless
     * secondary was already set. The ActivityOptions stay cached in secondary, so later calls
     * reuse them.
     */
    public TaggedHolder buildCustomTabsIntent() {
        String keySession = "android.support.customtabs.extra.SESSION";
        String keyHeaders = "com.android.browser.headers";
        String keyLang = "Accept-Language";

        Intent intentCtx = (Intent) this.primary;
        Intent intent = intentCtx;

        boolean hasSession = intent.hasExtra(keySession);
        // A session extra with a null binder is added only when none exists, so a session already
        // attached stays.
        if (!hasSession) {
            Bundle sessionBundle = new Bundle();
            sessionBundle.putBinder(keySession, null);
            intent.putExtras(sessionBundle);
        }

        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        intent.putExtras(new Bundle());

        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

        // Uses the first adjusted default locale; with an empty list, language stays null and no
        // header is added.
        LocaleList defaultLocales = LocaleList.getAdjustedDefault();
        String language = null;
        if (defaultLocales.size() > 0) {
            Locale retLocale = defaultLocales.get(0);
            language = retLocale.toLanguageTag();
        }

        boolean hasLang = !TextUtils.isEmpty(language);
        if (hasLang) {
            Bundle headers = null;

            boolean hasHeaders = intent.hasExtra(keyHeaders);
            if (hasHeaders) {
                headers = intent.getBundleExtra(keyHeaders);
            } else {
                headers = new Bundle();
            }

            // A caller-supplied Accept-Language header is never overwritten; a missing header
            // bundle is created and attached.
            boolean hasLangHeader = headers.containsKey(keyLang);
            if (!hasLangHeader) {
                headers.putString(keyLang, language);
                intent.putExtra(keyHeaders, headers);
            }
        }

        int sdkLevel = Build.VERSION.SDK_INT;

        // From API 34 options are created if needed and passed to the share-identity helper. From
        // API 36 background interaction is allowed unless the intent sets the disable extra to
        // true.
        if (sdkLevel >= 34) {
            ActivityOptions ops = (ActivityOptions) this.secondary;
            if (ops == null) {
                ops = ActivityOptions.makeBasic();
                this.secondary = ops;
            }
            ActivityOptionsApi34.applyShareIdentity(ops);
        }

        if (sdkLevel >= 36) {
            boolean haveOps = this.secondary != null;
            if (!haveOps) {
                ActivityOptions ops = ActivityOptions.makeBasic();
                this.secondary = ops;
            }
            boolean allowBackground = !intent.getBooleanExtra(
                    "androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION",
                    false
            );
            ActivityOptions ops = (ActivityOptions) this.secondary;
            ActivityOptionsHelper.setBackgroundInteractionAllowed(ops, allowBackground);
        }

        ActivityOptions ops = (ActivityOptions) this.secondary;
        Bundle optionsBundle = null;
        if (ops != null) {
            optionsBundle = ops.toBundle();
        }

        return new TaggedHolder(intent, optionsBundle, 28, false);
    }

    /**
     * Undoes onListen: kind 4 clears the sink in secondary and other kinds clear primary. For kind
     * 4, later events go back to being queued wherever its other code stores them.
     */
    @Override
    public void onCancel() {
        int kind = this.kind;
        switch (kind) {
            case 4:
                this.secondary = null;
                break;
            default:
                this.primary = null;
                break;
        }
    }

    /**
     * Sets the shared cancelled flag before cancelling the future with interruption. Primary is
     * cleared even when no timer was set, so calling this twice does no harm.
     */
    public void cancelTimer() {
        Object timerVal = this.primary;
        SharedHandle timer = (SharedHandle) timerVal;
        if (timerVal != null) {
            AtomicBoolean flag = timer.cancelled;
            flag.set(true);
            ScheduledFuture handle = (ScheduledFuture) timer.future;
            handle.cancel(true);
        }
        this.primary = null;
    }

    /**
     * Sends a one-off burst, not a repeating one, with the callback wrapped for the given executor
     * and events delivered on the session Handler.
     */
    public int captureBurst2(List requests, CaptureExecutor executor, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException {
        CaptureCallbackWrapper wrapper = new CaptureCallbackWrapper(executor, callback);
        CaptureSessionState state = (CaptureSessionState) this.secondary;
        CameraCaptureSession session = (CameraCaptureSession) this.primary;
        Handler handler = state.handler;
        return session.captureBurst(requests, wrapper, handler);
    }

    /**
     * Creates an empty file named by primary in the store's directory. createNewFile returns false
     * if the file already exists, and that result is ignored. IO failures are logged with the
     * marker name and not rethrown.
     */
    public void createMarkerFile() {
        String name = (String) this.primary;
        try {
            FileStore store = (FileStore) this.secondary;
            File dir = store.directory;
            File marker = new File(dir, name);
            marker.createNewFile();
        } catch (IOException error) {
            StringBuilder sb = new StringBuilder("Error creating marker: ");
            sb.append(name);
            String text = sb.toString();
            Log.e("FirebaseCrashlytics", text, error);
        }
    }

    /**
     * Kind 21 shows its map; every other kind uses the default Object form.
     */
    @Override
    public String toString() {
        int kind = this.kind;
        switch (kind) {
            case 21: {
                HashMap map = (HashMap) this.primary;
                return map.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Checks the device, the state callback, the outputs and the executor, then picks one of three
     * kinds of session. Missing outputs or a missing executor call
     * io.sentry.Preconditions.throwIllegalArgument and return with no session.
     * CameraAccessException is rethrown as CameraException.
     */
    public void createCaptureSession(SessionConfig config) throws CameraException {
        CameraDevice device = (CameraDevice) this.primary;
        device.getClass();
        OutputConfig attached = config.impl;
        attached.getStateCallback().getClass();
        List outputs = attached.getOutputConfigurations();
        if (outputs == null) {
            io.sentry.Preconditions.throwIllegalArgument("Invalid output configurations");
            return;
        }

        Executor ex = attached.getExecutor();
        if (ex == null) {
            io.sentry.Preconditions.throwIllegalArgument("Invalid executor");
            return;
        }

        String cameraId = device.getId();

        // Outputs that name a physical camera only cause a warning. The id is not applied, and the
        // session is built from the same configurations anyway.
        Iterator itPre = outputs.iterator();
        boolean itHasNextPre = itPre.hasNext();
        while (itHasNextPre) {
            Object item = itPre.next();
            OutputItem outCfgItem = (OutputItem) item;

            String physicalId = null;
            OutputDetails detailsRef = outCfgItem.impl;
            physicalId = detailsRef.getPhysicalCameraId();
            boolean isBlank = physicalId == null || physicalId.isEmpty();
            if (!isBlank) {
                String msg = StringFormatter.format("Camera ", cameraId, ": Camera doesn't support physicalCameraId ", physicalId, ". Ignoring.");
                Logger.w("CameraDeviceCompat", msg);
            }

            itHasNextPre = itPre.hasNext();
        }

        // Session callbacks go through the configured executor; the Handler from secondary only
        // carries the platform's calls into the wrapper.
        SessionCallbackWrapper wrapped = new SessionCallbackWrapper(attached.getExecutor(), attached.getStateCallback());

        List finalOutputs = attached.getOutputConfigurations();
        HandlerHolder handlerHolder = (HandlerHolder) this.secondary;
        handlerHolder.getClass();
        Handler handler = handlerHolder.handler;

        InputConfigHolder inputHolder = attached.getInputConfiguration();
        int fallbackType = 1;

        try {
            // An input configuration takes priority: a reprocessable session is created and the
            // session type is never looked at.
            if (inputHolder != null) {
                InputConfigItem itemHolder = inputHolder.impl;
                InputConfiguration raw = itemHolder.configuration;
                raw.getClass();
                InputConfiguration inputCfg = raw;

                List nativeOutputs = SessionConfig.toNativeConfigs(finalOutputs);
                device.createReprocessableCaptureSessionByConfigurations(inputCfg, nativeOutputs, wrapped, handler);
                return;
            }
        } catch (CameraAccessException err0) {
            throw new CameraException(err0);
        }

        int mode = attached.getSessionType();
        // Session type 1 selects the constrained high-speed path, which takes bare surfaces
        // instead of output configurations. Any other value creates a regular session from the
        // converted configurations.
        boolean isBatch = mode == fallbackType;

        try {
            if (isBatch) {
                ArrayList<Surface> builtSurfaces = new ArrayList<>(finalOutputs.size());
                Iterator itCreate = finalOutputs.iterator();

                boolean hasNextCreate = itCreate.hasNext();
                while (hasNextCreate) {
                    Object outItem = itCreate.next();
                    OutputItem out = (OutputItem) outItem;
                    OutputDetails det = out.impl;
                    OutputConfiguration compat = (OutputConfiguration) det.getOutputConfiguration();
                    Surface surf = compat.getSurface();
                    builtSurfaces.add(surf);
                    hasNextCreate = itCreate.hasNext();
                }

                device.createConstrainedHighSpeedCaptureSession(builtSurfaces, wrapped, handler);
                return;
            }

            List configList = SessionConfig.toNativeConfigs(finalOutputs);
            device.createCaptureSessionByOutputConfigurations(configList, wrapped, handler);
            return;
        } catch (CameraAccessException err1) {
            throw new CameraException(err1);
        }
    }

    /**
     * Reads the metadata of the service class named by the holder in secondary. For each key of
     * the form prefix plus ":" plus a name, whose value equals the registrar marker, it collects
     * the name; for example "prefix:a.B" gives "a.B". A missing PackageManager, a missing service
     * or missing metadata leads to an empty list instead of an exception.
     */
    public ArrayList discoverComponents() {
        ArrayList items = new ArrayList();
        ServiceClassHolder holder = (ServiceClassHolder) this.secondary;
        Context ctx = (Context) this.primary;

        Class type = (Class) holder.serviceClass;

        Bundle metaData = null;
        boolean hasMetaData = false;

        try {
            PackageManager manager = ctx.getPackageManager();
            if (manager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.");
            } else {
                ComponentName componentName = new ComponentName(ctx, type);
                // Flag 128 is PackageManager.GET_META_DATA; without it, info.metaData would be
                // null.
                ServiceInfo info = manager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
                if (info == null) {
                    Log.w("ComponentDiscovery", type + " has no service info.");
                } else {
                    metaData = info.metaData;
                    if (metaData != null) {
                        hasMetaData = true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException error) {
            Log.w("ComponentDiscovery", "Application info not found.");
        }

        List registrarNames = null;
        if (!hasMetaData) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.");
            registrarNames = Collections.EMPTY_LIST;
        } else {
            registrarNames = new ArrayList();
            String prefixColon = "com.google.firebase.components:";

            Set keys = metaData.keySet();
            Iterator keyIt = keys.iterator();
            boolean hasMoreKeys = keyIt.hasNext();
            while (hasMoreKeys) {
                Object keyObj = keyIt.next();
                String key = (String) keyObj;

                Object value = metaData.get(key);
                // Keys are kept only when both the marker value matches and the prefix is present,
                // so a key with the marker but the wrong prefix is skipped.
                boolean matchesValue = "com.google.firebase.components.ComponentRegistrar".equals(value);
                if (matchesValue) {
                    boolean startsWith = key.startsWith(prefixColon);
                    if (startsWith) {
                        int startIndex = prefixColon.length();
                        String registrarName = key.substring(startIndex);
                        registrarNames.add(registrarName);
                    }
                }

                hasMoreKeys = keyIt.hasNext();
            }
        }

        Iterator nameIt = registrarNames.iterator();
        boolean hasNextName = nameIt.hasNext();
        // The order of the records follows the Bundle's key iteration, which is not a stable
        // order, so callers must not rely on it.
        while (hasNextName) {
            Object entryObj = nameIt.next();
            String entryName = (String) entryObj;
            Object record = new ComponentRecord(entryName, 0);
            items.add(record);
            hasNextName = nameIt.hasNext();
        }

        return items;
    }

    /**
     * Chooses how to build instances of a type, in this order: EnumSet or EnumMap, an accessible
     * no-argument constructor, a default implementation for collection and map types, a fixed
     * error for interfaces and abstract classes, then reflection if the filter allows it. Blocked
     * cases return an ErrorCreator carrying the message instead of throwing here.
     */
    public ObjectConstructor createObjectConstructor(TypeToken type) {
        Type typeinfo = type.type;
        Class rawType = type.rawType;

        HashMap cache = (HashMap) this.primary;
        Object directHit = cache.get(typeinfo);
        ObjectConstructor creator = null;

        if (directHit != null) {
            ConstructorGuard.reportUnreachable();
        } else {
            Object rawHit = cache.get(rawType);
            if (rawHit != null) {
                ConstructorGuard.reportUnreachable();
            } else {
                ObjectConstructor enumSetOrMap = null;

                boolean isEnumSet = EnumSet.class.isAssignableFrom(rawType);
                if (isEnumSet) {
                    enumSetOrMap = new CollectionCreator(typeinfo, 0);
                } else {
                    boolean isEnumMap = rawType == EnumMap.class;
                    if (isEnumMap) {
                        enumSetOrMap = new CollectionCreator(typeinfo, 1);
                    }
                }

                if (enumSetOrMap != null) {
                    creator = enumSetOrMap;
                } else {
                    ArrayList guardList = (ArrayList) this.secondary;
                    // The filter result comes from the list in secondary and controls both
                    // constructor access and the last reflection fallback.
                    AccessFilterResult guard = ReflectionFilterFactory.fromList(guardList);

                    boolean isAbstract = Modifier.isAbstract(rawType.getModifiers());
                    if (!isAbstract) {
                        Class[] noArgs = new Class[0];
                        Constructor ctor = null;
                        try {
                            ctor = rawType.getDeclaredConstructor(noArgs);
                        } catch (NoSuchMethodException missing) {
                            ctor = null;
                        }

                        if (ctor != null) {
                            // With ALLOW the constructor counts as usable at once. Otherwise it
                            // must pass the access checker, and under BLOCK_ALL it must also be
                            // public. For example, a private constructor under BLOCK_ALL gives the
                            // "not accessible" error creator.
                            boolean guardAllow = guard == AccessFilterResult.ALLOW;

                            boolean accessible = guardAllow;
                            if (!guardAllow) {
                                ConstructorAccessChecker checker = ConstructorAccessChecker.INSTANCE;
                                Class callerClass = null;
                                boolean accessibleCheck = checker.canAccess(callerClass, ctor);
                                if (accessibleCheck) {
                                    boolean jdkDeniedAll = guard == AccessFilterResult.BLOCK_ALL;
                                    if (jdkDeniedAll) {
                                        int modifiers = ctor.getModifiers();
                                        boolean isPublic = Modifier.isPublic(modifiers);
                                        if (isPublic) {
                                            accessible = true;
                                        }
                                    } else {
                                        accessible = true;
                                    }
                                }
                            }

                            String errorText = null;
                            if (!accessible) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("Unable to invoke no-args constructor of ");
                                sb.append(rawType);
                                sb.append("; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.");
                                errorText = sb.toString();
                                creator = new ErrorCreator(errorText, 0);
                            } else {
                                boolean needsAccess = guard == AccessFilterResult.ALLOW;
                                // setAccessible is tried only under ALLOW. A failure turns into an
                                // error creator whose message includes the constructor's
                                // description and troubleshooting text.
                                if (needsAccess) {
                                    ReflectionPrinter printer = ReflectionMessages.INSTANCE;

                                    String accessErr = null;
                                    try {
                                        ctor.setAccessible(true);
                                    } catch (Exception failure) {
                                        StringBuilder msg = new StringBuilder();
                                        msg.append("Failed making constructor '");
                                        String ctexAlt = ReflectionMessages.describeConstructor(ctor);
                                        msg.append(ctexAlt);
                                        msg.append("' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: ");
                                        String detailAlt = failure.getMessage();
                                        msg.append(detailAlt);
                                        String trace = ReflectionMessages.troubleshootingSuffix(failure);
                                        msg.append(trace);
                                        accessErr = msg.toString();
                                    }

                                    if (accessErr != null) {
                                        creator = new ErrorCreator(accessErr, 1);
                                    }
                                }

                                if (creator == null) {
                                    creator = new FactoryInstanceCreator(ctor, 4);
                                }
                            }
                        }
                    }

                    if (creator == null) {
                        // Default implementations for collection and map interfaces
                        if (Collection.class.isAssignableFrom(rawType)) {
                            if (SortedSet.class.isAssignableFrom(rawType)) {
                                creator = new DefaultImplCreator(2);
                            } else if (Set.class.isAssignableFrom(rawType)) {
                                creator = new DefaultImplCreator(3);
                            } else if (Queue.class.isAssignableFrom(rawType)) {
                                creator = new DefaultImplCreator(4);
                            } else {
                                creator = new DefaultImplCreator(5);
                            }
                        } else if (Map.class.isAssignableFrom(rawType)) {
                            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                                creator = new DefaultImplCreator(6);
                            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                                creator = new DefaultImplCreator(7);
                            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                                creator = new SortedMapCreator(29);
                            } else {
                                // A plain Map defaults to string keys; it switches only when the
                                // first type argument is known not to be a String. For example,
                                // Map<Integer, X> gives DefaultImplCreator(0), while Map<String,
                                // X> or a raw Map gives 1.
                                boolean stringKeys = true;
                                if (typeinfo instanceof ParameterizedType) {
                                    Type keyType = ((ParameterizedType) typeinfo).getActualTypeArguments()[0];
                                    if (!String.class.isAssignableFrom(new TypeToken<>(keyType).rawType)) {
                                        stringKeys = false;
                                    }
                                }
                                if (stringKeys) {
                                    creator = new DefaultImplCreator(1);
                                } else {
                                    creator = new DefaultImplCreator(0);
                                }
                            }
                        }
                    }

                    // Reached only when no constructor or default applies. Concrete classes with
                    // no usable constructor fall back to reflective creation only under ALLOW and
                    // otherwise get an error creator.
                    if (creator == null) {
                        String helper = describeInstantiationFailure(rawType);
                        if (helper != null) {
                            creator = new ErrorCreator(helper, 2);
                        } else {
                            boolean allowReflection = guard == AccessFilterResult.ALLOW;
                            if (allowReflection) {
                                creator = new FactoryInstanceCreator(rawType, 5);
                            } else {
                                StringBuilder sb = new StringBuilder();
                                sb.append("Unable to create instance of ");
                                sb.append(rawType);
                                sb.append("; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.");
                                String errMessage = sb.toString();
                                creator = new ErrorCreator(errMessage, 3);
                            }
                        }
                    }
                }
            }
        }

        return creator;
    }

    /**
     * Reads characteristics from the manager in primary and rethrows CameraAccessException as
     * CameraException.
     */
    public CameraCharacteristics getCameraCharacteristics2(String cameraId) throws CameraException {
        try {
            Object managerObj = this.primary;
            CameraManager manager = (CameraManager) managerObj;
            String id = cameraId;
            return manager.getCameraCharacteristics(id);
        } catch (CameraAccessException error) {
            throw new CameraException(error);
        }
    }

    /**
     * Always returns the shared immutable empty set; callers must not try to add to it.
     */
    public Set emptySet() throws CameraException {
        return Collections.EMPTY_SET;
    }


    /**
     * Logs every message at verbose level, then ignores bundles without a name. The nested params
     * bundle defaults to empty. If its "_o" entry equals "clx", the breadcrumb goes to the handle
     * in primary, and otherwise to the logger in secondary, and a null sink is skipped. A null
     * params bundle throws when the name is read.
     */
    public void onAnalyticsEvent(int kind, Bundle params) {
        Locale loc = Locale.US;
        String idText = String.valueOf(kind);
        String args = "Analytics listener received message. ID: " + idText + ", Extras: " + String.valueOf(params);

        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", args, null);
        }

        String eventName = params.getString("name");
        if (eventName != null) {
            Bundle eventParams = params.getBundle("params");
            if (eventParams == null) {
                eventParams = new Bundle();
            }
            AnalyticsEventSink sink = null;

            String evValue = eventParams.getString("_o");
            boolean matches = "clx".equals(evValue);

            if (matches) {
                sink = (AnalyticsEventSink) this.primary;
            } else {
                sink = (AnalyticsEventSink) this.secondary;
            }

            if (sink != null) {
                sink.logBreadcrumb(eventName, eventParams);
            }
        }
    }

}
