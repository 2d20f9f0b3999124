/*
 * One class serves many roles. The constructor sets kind, which picks the interface this instance
 * answers for, and value, which holds the object that role works on. Most methods cast value to
 * the type their role expects, so a method called on an instance built for another role fails with
 * a ClassCastException. onMethodCall routes channel calls on kind to cursor, platform-view or
 * stylus handling, and accept routes remote calls on kind to one of three parcel transactions. The
 * companion keeps a lazily created shared instance and helpers for log text, chunk counts and
 * back-gesture maps.
 */
package app.bridge

import adapters.Adapter

import aggregate.AggregateFuture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.ResultReceiver
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.window.BackEvent

import androidx.camera.core.impl.Config
import androidx.camera.core.impl.Quirk
import androidx.camera.core.impl.ReadableConfig
import androidx.camera.core.impl.ValuePair

import bindings.ChannelBinding

import callbacks.TaskCallback

import calls.RemoteCall

import channels.CallChannel
import channels.CallHandler
import channels.CallResult
import channels.EventEmitter
import channels.JsonCodec
import channels.MessageHandler
import channels.MethodCallData
import channels.StandardCodec
import channels.StreamListener

import checks.Checks

import collectors.CheckedCollector

import com.android.billingclient.api.ProxyBillingActivityV2
import com.dexterous.flutterlocalnotifications.PermissionRequestListener
import com.google.android.gms.internal.play_billing.BillingHelper

import common.Delegate
import common.Strings

import crypto.CipherEngine
import crypto.EngineSelection

import dart.MessageExecutor
import dart.MessageReply

import events.EventBridge

import factories.LinkedFactory

import futures.Completer
import futures.FutureResolver

import gestures.DefaultHandler

import holders.Holder

import host.HostConfig

import inject.CachedProvider

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.PlatformViewFactory

import ipc.IpcClient
import ipc.IpcService

import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.Arrays
import java.util.HashMap
import java.util.IllegalFormatException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import javax.crypto.NoSuchPaddingException

import observers.StateObserver

import parcels.ParcelWriter

import remote.RemoteCallback
import remote.RemoteClient
import remote.RemoteRequest
import remote.RemoteService

import requests.ParcelRequest

import results.ActivityOutcome
import results.ResultCallback

import scheduling.SchedulerFactory

import signin.SignInCallback
import signin.SignInClient
import signin.SignInParcels
import signin.SignInService

import startup.InitializerFactory

import state.StateSource

import stream.StreamCollector
import stream.ValueStream

import support.ReplyResult
import support.SchemaFactory
import support.StoreFactory

import sync.SyncFactory

import tasks.PendingTask
import tasks.TaskSource

import timing.TimeSource

import transport.ExecutorFactory
import transport.TransportComponent

import unnamed.MotionTracker

import upload.UploaderFactory

import kotlin.coroutines.coroutineContext

class ChannelHandler :
    ReadableConfig,
    FutureResolver,
    RemoteCall,
    EngineSelection,
    CallHandler,
    PermissionRequestListener,
    ValueStream,
    ResultCallback,
    MessageHandler,
    StreamListener {

    // ── Companion ─────────────────────────────────────────────────────────────

    companion object {

        /**
         * Set only by getInstance, under the class lock, so every caller of getInstance shares one
         * context-built handler.
         */
        @JvmField
        var instance: ChannelHandler? = null

        // ── Logging ───────────────────────────────────────────────────────────

        @JvmStatic
        fun formatLogMessage(tag: String, template: String, vararg args: Any?): String {
            // With no args the template is returned as is, so a literal % in it is never parsed as
            // a format specifier.
            var message = template
            if (args.isNotEmpty()) {
                try {
                    // Locale.US keeps digits and separators the same whatever the device locale
                    // is.
                    message = String.format(Locale.US, template, *args)
                } catch (e: IllegalFormatException) {
                    // If the format fails, for example template "count %d" with arg "a", the error
                    // is logged and the message becomes "count %d [a]", so the raw arguments still
                    // appear.
                    Log.e("PlayCore", "Unable to format $template", e)
                    message += " ["
                    message += TextUtils.join(", ", args)
                    message += ']'
                }
            }
            // The tag goes first, then " : ", then the message. info and warn pass the process tag
            // built by the String constructor.
            return Strings.concat(tag, " : ", message)
        }

        // ── Utilities ─────────────────────────────────────────────────────────

        @JvmStatic
        fun joinClassNames(handler: ChannelHandler): String =
            java.lang.String.join(" | ", (handler.value as ArrayList<Quirk>).map { it.javaClass.simpleName })

        /**
         * For chunkSize of 1 or more this returns limit / chunkSize rounded down. For example,
         * limit 5 and chunkSize 2 counts a chunk at steps 2 and 4, leaves filled at 1, and returns
         * 2. For chunkSize 0 or less every step adds one and the final check adds one more, giving
         * limit + 1.
         */
        @JvmStatic
        fun countChunks(limit: Int, chunkSize: Int): Int {
            // filled counts items in the current chunk and never exceeds chunkSize once chunkSize
            // is at least 1, because it resets to 0 on reaching it.
            var chunks = 0
            var filled = 0
            for (i in 0 until limit) {
                filled++
                if (filled == chunkSize) {
                    chunks++
                    filled = 0
                } else if (filled > chunkSize) {
                    // This is reached only when chunkSize is below 1; filled restarts at 1 because
                    // the current item opens the next chunk.
                    chunks++
                    filled = 1
                }
            }
            // When chunkSize is at least 1, filled ends below chunkSize, so filled + 1 never
            // exceeds it and this adds one only for a chunkSize of 0 or less.
            return if (filled + 1 > chunkSize) chunks + 1 else chunks
        }

        @JvmStatic
        fun getInstance(context: Context): ChannelHandler {
            // Only the application context is kept, so the shared instance does not hold on to an
            // activity.
            val applicationContext = context.applicationContext
            // Checking and creating under the class lock stops two threads from each building a
            // handler.
            synchronized(ChannelHandler::class.java) {
                var handler = instance
                if (handler == null) {
                    handler = ChannelHandler(applicationContext)
                    instance = handler
                }
                return handler
            }
        }

        // ── Gesture ───────────────────────────────────────────────────────────

        @JvmStatic
        fun toBackEventMap(backEvent: BackEvent): HashMap<String, Any?> {
            val touchX = backEvent.touchX
            val touchY = backEvent.touchY

            var touchOffset: List<Float>? = null
            // A NaN coordinate means the event has no touch position, so touchOffset stays null
            // unless both X and Y are real numbers.
            if (!touchX.isNaN()) {
                if (!touchY.isNaN()) {
                    touchOffset = Arrays.asList(touchX, touchY)
                } else {
                    touchOffset = null
                }
            }

            // The receiving side reads these three keys; swipeEdge is passed through as the
            // platform's integer edge constant.
            return hashMapOf(
                "touchOffset" to touchOffset,
                "progress" to backEvent.progress,
                "swipeEdge" to backEvent.swipeEdge
            )
        }
    }

    // ── Properties ───────────────────────────────────────────────────────────

    // Selects which of the implemented roles this instance serves.
    val kind: Int
    /**
     * Holds the payload for the role kind selects, such as a flag, a storage object, a log tag, a
     * list, a channel binding or a request. Each method casts it to the type its role needs.
     */
    var value: Any?

    // ── Constructors ─────────────────────────────────────────────────────────

    constructor(initialValue: Boolean) {
        // kind 1 wraps the flag in an AtomicBoolean so threads can read and change it without a
        // lock.
        kind = 1
        value = AtomicBoolean(initialValue)
    }

    /**
     * kind 0 loads the account and options into storage before the handler is returned.
     * clearStorage expects this storage in value.
     */
    constructor(context: Context) {
        kind = 0
        value = PreferenceStorage.getInstance(context).apply {
            loadAccount()
            loadOptions()
        }
    }

    constructor(value: Any?, type: Int) {
        kind = type
        this.value = value
    }

    /**
     * Only the adapter is kept, as value; kind comes from the caller.
     */
    constructor(config: HostConfig, adapter: Adapter, type: Int) {
        kind = type
        value = adapter
    }

    /**
     * kind 6 builds the prefix that info and warn put before every message. For example, tag "X"
     * gives "UID: [10123]  PID: [4567] X".
     */
    constructor(tag: String) {
        kind = 6
        value = "UID: [${android.os.Process.myUid()}]  PID: [${android.os.Process.myPid()}] $tag"
    }

    constructor(plugins: List<*>) {
        kind = 13
        // The list is copied, so later changes to the caller's list do not change what
        // containsType and findByType see.
        value = ArrayList(plugins)
    }

    constructor(source: StateSource) {
        kind = 3
        value = StateObserver(source)
    }

    /**
     * kind 15 keeps the block that collect runs against each collector.
     */
    constructor(block: suspend (StreamCollector) -> Unit) {
        kind = 15
        value = block
    }

    constructor(executor: MessageExecutor) {
        kind = 26
        // The channel is stored in value before its handler is attached, and back-gesture messages
        // on it are encoded with StandardCodec.
        val handler = DefaultHandler(20)
        val channel = CallChannel(executor, "flutter/backgesture", StandardCodec.INSTANCE)
        value = channel
        channel.setHandler(handler)
    }

    constructor(type: Int) {
        kind = type
        // Type 25 leaves value null; any type not listed gets a new PendingTask.
        value = when (type) {
            7    -> SparseIntArray()
            19   -> HashMap<Any, Any>()
            25   -> null
            else -> PendingTask()
        }
    }

    // ── Transport component ──────────────────────────────────────────────────

    fun buildComponent(): TransportComponent {
        // This needs an instance whose value is a Context and fails fast with a named error when
        // value is null.
        val context = value as Context?
        if (context == null) {
            throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        }
        // Fields are filled in dependency order, because later factories read context,
        // schemaManager, executor and backendRegistry back from the component. Moving a step
        // earlier would hand a later factory an unset field.
        val component = TransportComponent()
        component.executor = CachedProvider.of(ExecutorFactory.INSTANCE)
        val contextHolder = Holder(context, 26)
        component.context = contextHolder
        val contextFactory = LinkedFactory(contextHolder, 22)
        // The backend registry is built from the context holder and a factory linked to that same
        // holder, so both see one context.
        component.backendRegistry = CachedProvider.of(ValuePair(contextHolder, 24, contextFactory))
        val schemaContext = component.context
        component.schemaManager = SchemaFactory(schemaContext)
        val nameProvider = CachedProvider.of(Delegate(schemaContext, 29))
        val schemaManager = component.schemaManager
        // The event store is created once and then passed to the scheduler, uploader, sync and
        // initializer factories, sometimes in several slots of one call. All of them share one
        // store.
        val eventStore = CachedProvider.of(StoreFactory(schemaManager, nameProvider, 18, false))
        component.eventStore = eventStore
        val timeSource = TimeSource(21)
        val schedulerContext = component.context
        val scheduler = SchedulerFactory(schedulerContext, eventStore, timeSource, 17)
        val executor = component.executor
        val backendRegistry = component.backendRegistry
        val uploaderFactory = UploaderFactory()
        uploaderFactory.executor = executor
        uploaderFactory.registry = backendRegistry
        uploaderFactory.scheduler = scheduler
        uploaderFactory.eventStore = eventStore
        uploaderFactory.storeGuard = eventStore
        val syncFactory = SyncFactory(schedulerContext, backendRegistry, eventStore, scheduler, executor, eventStore, eventStore)
        val initializerFactory = InitializerFactory()
        initializerFactory.executor = executor
        initializerFactory.eventStore = eventStore
        initializerFactory.scheduler = scheduler
        initializerFactory.storeGuard = eventStore
        // The runtime is built last, because it needs the uploader, sync and initializer
        // factories, which in turn need the scheduler and event store.
        component.runtime = CachedProvider.of(SchedulerFactory(uploaderFactory, syncFactory, initializerFactory, 7))
        return component
    }

    // ── Type list ────────────────────────────────────────────────────────────

    fun containsType(type: Class<*>): Boolean {
        // Matching uses isAssignableFrom, so a subclass entry counts. For example, asking for a
        // parent type is true if any entry extends it.
        for (entry in value as ArrayList<Quirk>) {
            if (type.isAssignableFrom(entry.javaClass)) {
                return true
            }
        }
        return false
    }

    fun findByType(type: Class<*>): Quirk? {
        for (entry in value as ArrayList<Quirk>) {
            // Unlike containsType, this needs an exact class match, so a subclass entry is not
            // returned; the first exact match wins.
            if (entry.javaClass == type) {
                return entry
            }
        }
        return null
    }

    // ── Storage ──────────────────────────────────────────────────────────────

    @Synchronized
    fun clearStorage() {
        // Two locks are held: the handler's monitor from @Synchronized and the storage's own lock.
        // Writers that take only the storage lock are still kept out while the clear runs.
        val storage = value as PreferenceStorage
        val lock = storage.lock
        lock.lock()
        try {
            // apply() writes to disk in the background, but the in-memory preferences are empty as
            // soon as it returns.
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    // ── Logging ──────────────────────────────────────────────────────────────

    fun info(message: String, vararg args: Any?) {
        // Checking first skips formatting when that level is disabled.
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", formatLogMessage(value as String, message, *args))
        }
    }

    /**
     * Same gate as info but at WARN level, using the same process tag.
     */
    fun warn(message: String, vararg args: Any?) {
        if (Log.isLoggable("PlayCore", Log.WARN)) {
            Log.w("PlayCore", formatLogMessage(value as String, message, *args))
        }
    }

    // ── Permission / stream callbacks ────────────────────────────────────────

    override fun onRequestInProgress() {
        (value as CallResult).error("permissionRequestInProgress", "Another permission request is already in progress", null)
    }

    /**
     * The permission result goes back to the waiting channel call as a plain boolean.
     */
    override fun complete(granted: Boolean) {
        (value as CallResult).success(granted)
    }

    /**
     * Clearing the sink on cancel stops events from going to a listener that has gone away, until
     * onListen sets a new one.
     */
    override fun onCancel() {
        (value as EventBridge).sink = null
    }

    override fun onListen(sink: EventEmitter) {
        (value as EventBridge).sink = sink
    }

    /**
     * The stored value is returned as is, so it must be a Config.
     */
    override fun getConfig(): Config =
        value as Config

    // ── CallHandler ──────────────────────────────────────────────────────────

    override fun onMethodCall(methodCall: MethodCallData, result: CallResult) {
        // kind 27 handles cursor calls, kind 28 platform-view calls, and any other kind stylus
        // calls. In every branch, if the binding has no handler, no reply is sent at all.
        when (kind) {

            27 -> {
                val binding = value as ChannelBinding
                if (binding.handler != null) {
                    try {
                        when (methodCall.method) {
                            "activateSystemCursor" -> {
                                // The cursor name comes from the "kind" key of the argument map
                                // and may be null.
                                val cursorKind = (methodCall.arguments as HashMap<*, *>)["kind"] as String?
                                try {
                                    (binding.handler as Delegate).activateCursor(cursorKind)
                                } catch (e: Exception) {
                                    (result as ReplyResult).error("error", "Error when setting cursors: ${e.message}", null)
                                    // Returning here stops a success reply from following the
                                    // error reply.
                                    return
                                }
                                (result as ReplyResult).success(true)
                            }
                        }
                    } catch (e: Exception) {
                        (result as ReplyResult).error("error", "Unhandled error: ${e.message}", null)
                    }
                }
            }

            28 -> {
                val binding = value as ChannelBinding
                if (binding.handler != null) {
                    val method = methodCall.method
                    val args = methodCall.arguments
                    when (method) {
                        "create" -> {
                            val data = args as Map<*, *>
                            // params is optional; when it is present its bytes are wrapped without
                            // copying and passed to the factory.
                            val params = if (data.containsKey("params")) ByteBuffer.wrap(data["params"] as ByteArray) else null
                            try {
                                val id = data["id"] as Int
                                val viewType = data["viewType"] as String?
                                val direction = data["direction"] as Int
                                // The Holder's value must be the platform-views controller; the
                                // views, the factory registry and the context all come from it.
                                val controller = (binding.handler as Holder).value as io.flutter.plugin.platform.PlatformViewsController2
                                val factory = (controller.registry.factories as HashMap<*, *>)[viewType]
                                    ?: throw IllegalStateException(
                                        "Trying to create a platform view of unregistered type: $viewType"
                                    )
                                // The factory is looked up by viewType. An unknown type throws
                                // IllegalStateException, which the catch below sends back with its
                                // stack trace.
                                val view = (factory as PlatformViewFactory).create(controller.context, id, params).view
                                view.layoutDirection = direction
                                // The view is stored under its id, which is how touch,
                                // setDirection, clearFocus and dispose find it later.
                                controller.views.put(id, view)
                                (result as ReplyResult).success(null)
                            } catch (e: IllegalStateException) {
                                (result as ReplyResult).error("error", Log.getStackTraceString(e), null)
                            }
                        }

                        "dispose" -> {
                            val id = (args as Map<*, *>)["id"] as Int
                            try {
                                (binding.handler as Holder).dispose(id)
                                (result as ReplyResult).success(null)
                            } catch (exception: IllegalStateException) {
                                (result as ReplyResult).error("error", Log.getStackTraceString(exception), null)
                            }
                        }

                        "touch" -> {
                            // A touch packet is a list of 16 positional entries; index 0 is the
                            // view id.
                            val data = args as List<*>
                            val id = data[0] as Int
                            // These casts check the type of each entry before any view is touched,
                            // so a wrongly typed packet throws before dispatch. Entries 5 and 6
                            // are not checked.
                            data[1] as Number?
                            data[2] as Number?
                            data[3] as Int
                            data[4] as Int
                            data[5]
                            data[6]
                            data[7] as Int
                            data[8] as Int
                            data[9] as Double
                            data[10] as Double
                            data[11] as Int
                            data[12] as Int
                            data[13] as Int
                            data[14] as Int
                            (data[15] as Number).toLong()
                            try {
                                val holder = binding.handler as Holder
                                val controller = holder.value as io.flutter.plugin.platform.PlatformViewsController2
                                // Density is passed with the raw packet so MotionTracker can
                                // convert the logical coordinates into the view's pixels.
                                val density = controller.context.getResources().getDisplayMetrics().density
                                val view = controller.views.get(id)
                                if (view != null) {
                                    view.dispatchTouchEvent(MotionTracker.toMotionEvent(density, data))
                                    (result as ReplyResult).success(null)
                                    return
                                }
                                // A touch for an unknown id is logged but still answered with
                                // success, so the caller is not sent an error.
                                Log.e("PlatformViewsController2", "Sending touch to an unknown view with id: $id")
                                (result as ReplyResult).success(null)
                            } catch (exception: IllegalStateException) {
                                (result as ReplyResult).error("error", Log.getStackTraceString(exception), null)
                            }
                        }

                        "setDirection" -> {
                            val data = args as Map<*, *>
                            val id = data["id"] as Int
                            val direction = data["direction"] as Int
                            try {
                                val controller = (binding.handler as Holder).value as io.flutter.plugin.platform.PlatformViewsController2
                                if (controller.views.get(id) != null) {
                                    controller.views.get(id).layoutDirection = direction
                                    (result as ReplyResult).success(null)
                                    return
                                }
                                Log.e("PlatformViewsController2", "Setting direction to an unknown view with id: $id")
                                (result as ReplyResult).success(null)
                            } catch (exception: IllegalStateException) {
                                (result as ReplyResult).error("error", Log.getStackTraceString(exception), null)
                            }
                        }

                        "clearFocus" -> {
                            // clearFocus gets the bare view id as its argument, not a map.
                            val id = args as Int
                            try {
                                val controller = (binding.handler as Holder).value as io.flutter.plugin.platform.PlatformViewsController2
                                if (controller.views.get(id) != null) {
                                    controller.views.get(id).clearFocus()
                                    (result as ReplyResult).success(null)
                                    return
                                }
                                Log.e("PlatformViewsController2", "Clearing focus on an unknown view with id: $id")
                                (result as ReplyResult).success(null)
                            } catch (exception: IllegalStateException) {
                                (result as ReplyResult).error("error", Log.getStackTraceString(exception), null)
                            }
                        }

                        "isSurfaceControlEnabled" -> {
                            // When the controller has no engine link the reply is false rather
                            // than an error.
                            val flutterJNI: FlutterJNI? =
                                ((binding.handler as Holder).value as io.flutter.plugin.platform.PlatformViewsController2).flutterJNI
                            (result as ReplyResult).success(flutterJNI?.IsSurfaceControlEnabled() ?: false)
                        }

                        else -> {
                            (result as ReplyResult).notImplemented()
                        }
                    }
                }
            }

            else -> {
                val binding = value as ChannelBinding
                if (binding.handler != null) {
                    when (methodCall.method) {
                        "Scribe.isFeatureAvailable" -> {
                            try {
                                val scribe = binding.handler as ValuePair
                                (result as ReplyResult).success(
                                    if (Build.VERSION.SDK_INT >= 34)
                                        (scribe.first as InputMethodManager).isStylusHandwritingAvailable
                                    else
                                        false
                                )
                            } catch (exception: IllegalStateException) {
                                (result as ReplyResult).error("error", exception.message, null)
                            }
                        }

                        "Scribe.startStylusHandwriting" -> {
                            if (Build.VERSION.SDK_INT >= 33) {
                                try {
                                    // The pair holds the InputMethodManager first and the target
                                    // View second.
                                    val scribe = binding.handler as ValuePair
                                    (scribe.first as InputMethodManager).startStylusHandwriting(scribe.second as View)
                                    (result as ReplyResult).success(null)
                                } catch (exception: IllegalStateException) {
                                    (result as ReplyResult).error("error", exception.message, null)
                                }
                            } else {
                                (result as ReplyResult).error("error", "Requires API level 33 or higher.", null)
                            }
                        }

                        "Scribe.isStylusHandwritingAvailable" -> {
                            // The handwriting availability property needs API 34, so older devices
                            // get an error instead.
                            if (Build.VERSION.SDK_INT >= 34) {
                                try {
                                    val scribe = binding.handler as ValuePair
                                    (result as ReplyResult).success((scribe.first as InputMethodManager).isStylusHandwritingAvailable)
                                } catch (exception: IllegalStateException) {
                                    (result as ReplyResult).error("error", exception.message, null)
                                }
                            } else {
                                (result as ReplyResult).error("error", "Requires API level 34 or higher.", null)
                            }
                        }

                        else -> {
                            (result as ReplyResult).notImplemented()
                        }
                    }
                }
            }
        }
    }

    // ── MessageHandler ───────────────────────────────────────────────────────

    override fun onMessage(byteBuffer: ByteBuffer, message: MessageReply) {
        JsonCodec.decode(byteBuffer)
        value as MessageExecutor
    }

    // ── FutureResolver ───────────────────────────────────────────────────────

    override fun attach(completer: Completer): Any? {
        val future = value as AggregateFuture
        // Only one completer may be attached. A second call finds completer already set and fails
        // the check before overwriting it.
        Checks.checkState("The result can only set once!", future.completer == null)
        future.completer = completer
        // The return value is a label built from this handler's toString, not the result.
        return "ListFuture[$this]"
    }

    // ── RemoteCall ───────────────────────────────────────────────────────────

    override fun accept(receiver: Any?, replyTarget: Any?) {
        when (kind) {

            // kind 10 sends value as a parcelable request with transaction code 1. The callback
            // carries the reply back to taskSource.
            10 -> {
                val client = receiver as RemoteClient
                val taskSource = replyTarget as TaskSource
                val callback = RemoteCallback(taskSource, 0)
                val service = client.getService() as RemoteService
                val parcel = Parcel.obtain()
                // The interface token must come first, so the remote side can check that the
                // parcel is meant for its interface.
                parcel.writeInterfaceToken(service.descriptor)
                ParcelWriter.writeBinder(parcel, callback)
                ParcelWriter.writeParcelable(parcel, value as RemoteRequest)
                service.transact(parcel, 1)
            }

            16 -> {
                val client = receiver as IpcClient
                val taskSource = replyTarget as TaskSource
                val callback = TaskCallback(taskSource)
                val service = client.getService() as IpcService
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.descriptor)
                parcel.writeStrongBinder(callback)
                val request = value as ParcelRequest
                // The 1 before the request is the usual marker that a non-null parcelable follows.
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                val reply = Parcel.obtain()
                try {
                    // Flag 0 makes this a blocking call that waits for the reply. readException
                    // rethrows any exception the remote side wrote into the reply.
                    service.remote.transact(1, parcel, reply, 0)
                    reply.readException()
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // the call or readException throws.
                    parcel.recycle()
                    reply.recycle()
                }
            }

            else -> {
                val client = receiver as SignInClient
                val taskSource = replyTarget as TaskSource
                val callback = SignInCallback(taskSource)
                val service = client.getService() as SignInService
                // In this default branch, value must be a sign-in intent request; it is written
                // after the callback binder and sent with code 2.
                val request = value as com.google.android.gms.auth.api.identity.GetSignInIntentRequest
                val parcel = service.obtainData()
                parcel.writeStrongBinder(callback)
                SignInParcels.writeValue(parcel, request)
                service.transact(parcel, 2)
            }
        }
    }

    // ── EngineSelection ──────────────────────────────────────────────────────

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getEngine(algorithm: String): Any? {
        // Providers are tried in this order, and any that are not installed are skipped.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (i in 0 until 2) {
            val provider = Security.getProvider(providerNames[i])
            if (provider != null) {
                providers.add(provider)
            }
        }
        val iterator = providers.iterator()
        var firstError: Exception? = null
        while (true) {
            val hasNext = iterator.hasNext()
            // value must be a CipherEngine. create is called once per provider until one succeeds.
            val engine = value as CipherEngine
            if (!hasNext) {
                // When every provider has failed, or none is installed, the engine is asked once
                // more with a null provider, so the platform default is used. An exception from
                // this last call is not caught.
                return engine.create(algorithm, null)
            }
            val provider = iterator.next()
            try {
                return engine.create(algorithm, provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
    }

    // ── ValueStream ──────────────────────────────────────────────────────────

    override suspend fun collect(collector: StreamCollector) {
        // The collector is wrapped with the caller's coroutine context, so the wrapper can check
        // emissions against that context.
        val checkedCollector = CheckedCollector(collector, coroutineContext)
        try {
            (value as suspend (StreamCollector) -> Unit)(checkedCollector)
        } finally {
            // release runs in finally, so it happens whether the block finishes, throws or is
            // cancelled.
            checkedCollector.release()
        }
    }

    // ── ResultCallback ───────────────────────────────────────────────────────

    override fun onResult(activityResult: Any?) {
        val outcome = activityResult as ActivityOutcome
        val proxyBillingActivityV2 = value as ProxyBillingActivityV2
        val intent: Intent? = outcome.data
        // The response code is read from the returned intent, which may be null when the activity
        // returned no data.
        val responseCode = BillingHelper.getBillingResultFromIntent(intent, "ProxyBillingActivityV2").responseCode
        val resultReceiver: ResultReceiver? = proxyBillingActivityV2.resultReceiver
        if (resultReceiver != null) {
            // The receiver gets the billing response code and the intent's extras, or null extras
            // when there is no intent.
            resultReceiver.send(responseCode, intent?.extras)
        }
        val resultCode = outcome.resultCode
        // 0 is the billing OK code, so this logs only when either one is not OK.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            BillingHelper.logWarn("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $responseCode")
        }
        // The proxy activity is finished on every path, whether the dialog succeeded or failed.
        proxyBillingActivityV2.finish()
    }
}
