/*
 * Robolectric tests that drive ChannelHandler with method calls and check its answers. A
 * ChannelHandler pairs a ChannelBinding holding some handler object with a kind number, and each
 * test pairs one handler type with one kind. RecordingResult turns each reply into a list:
 * [success, value], [error, code, message] or [notImplemented]. The tests call the cursor,
 * platform-view and scribe handlers directly, then reach them as engine channel messages through
 * DartMessenger, and finally check the accept path that writes a request into a remote binder
 * service's parcel.
 */
package app.bridge

import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.view.MotionEvent
import android.view.PointerIcon
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.impl.ValuePair
import bindings.ChannelBinding
import channels.MethodCallData
import common.Delegate
import holders.Holder
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import io.flutter.plugin.platform.PlatformViewsController2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import ipc.IpcClient
import remote.RemoteCallback
import remote.RemoteClient
import remote.RemoteRequest
import requests.ParcelRequest
import tasks.TaskSource
import unnamed.DartMessenger
import unnamed.PlatformHandler
import unnamed.Wire
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ChannelHandlerCallsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * An empty list means the handler gave no answer at all, as when the binding holds null.
     */
    private fun call(handler: ChannelHandler, method: String, args: Any?): List<List<Any?>> {
        val result = RecordingResult()
        handler.onMethodCall(MethodCallData(method, args), result)
        return result.calls
    }

    /**
     * The handler object goes on a fresh ChannelBinding; the kind number goes to ChannelHandler
     * beside it.
     */
    private fun bound(handler: Any?, kind: Int) = ChannelHandler(ChannelBinding().also { it.handler = handler }, kind)

    @Test
    fun mouseCursor() {
        val view = View(context)
        val cursor = bound(Delegate(view, 27), 27)
        // The "click" kind sets the view's pointer icon to the system hand icon and answers
        // success true.
        assertEquals(listOf(listOf("success", true)), call(cursor, "activateSystemCursor", hashMapOf("kind" to "click")))
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND), view.pointerIcon)
        // With a null view the call still answers once, as an error whose message starts with
        // "Error when setting cursors: ".
        val failed = call(bound(Delegate(null, 27), 27), "activateSystemCursor", hashMapOf("kind" to "text"))
        assertEquals(1, failed.size)
        assertTrue((failed[0][2] as String).startsWith("Error when setting cursors: "))
        // Arguments given as a list instead of a map end in the "Unhandled error: " message.
        assertTrue((call(cursor, "activateSystemCursor", listOf("click"))[0][2] as String).startsWith("Unhandled error: "))
        assertTrue(call(bound(null, 27), "activateSystemCursor", hashMapOf("kind" to "click")).isEmpty())
    }

    @Test
    fun platformViews() {
        val controller = PlatformViewsController2(context)
        // Registry and views are filled by hand; id 5 goes straight into views so dispose has
        // something to remove.
        controller.registry.factories["web"] = Any()
        controller.views.put(5, View(context))
        val views = bound(Holder(controller, 28), 28)
        val created = call(views, "create", hashMapOf("id" to 1, "viewType" to "map", "direction" to 0))
        assertEquals("error", created[0][0])
        assertTrue((created[0][2] as String).contains("unregistered type: map"))
        assertEquals(listOf(listOf("success", null)), call(views, "dispose", hashMapOf("id" to 5)))
        assertNull(controller.views.get(5))
        // Disposing an id that is already gone is an error.
        assertEquals("error", call(views, "dispose", hashMapOf("id" to 5))[0][0])
        // Sixteen entries; id 9 has no view, yet touch, setDirection and clearFocus on it all
        // answer success null.
        val touch = listOf(9, 1.0, 2.0, 0, 0, null, null, 0, 0, 1.0, 1.0, 0, 0, 0, 0, 7L)
        assertEquals(listOf(listOf("success", null)), call(views, "touch", touch))
        // With 15 entries onMethodCall itself throws IndexOutOfBoundsException instead of
        // recording an error, since the last entry is read by index.
        assertThrows(IndexOutOfBoundsException::class.java) { call(views, "touch", touch.take(15)) }
        assertEquals(listOf(listOf("success", null)), call(views, "setDirection", hashMapOf("id" to 9, "direction" to 1)))
        assertEquals(listOf(listOf("success", null)), call(views, "clearFocus", 9))
        // false while the controller has no FlutterJNI, true once one is assigned.
        assertEquals(listOf(listOf("success", false)), call(views, "isSurfaceControlEnabled", null))
        controller.flutterJNI = FlutterJNI()
        assertEquals(listOf(listOf("success", true)), call(views, "isSurfaceControlEnabled", null))
        assertEquals(listOf(listOf("notImplemented")), call(views, "resize", null))
        assertTrue(call(bound(null, 28), "dispose", hashMapOf("id" to 5)).isEmpty())
    }

    /** A registered view type makes its view, and touches, direction and focus reach that view. */
    @Test
    fun platformViewsServeTheViewsTheyCreate() {
        val controller = PlatformViewsController2(context)
        val directions = mutableListOf<Int>()
        val touches = mutableListOf<MotionEvent>()
        // setLayoutDirection skips super, so the view only records each direction it is handed.
        val made = object : View(context) {
            override fun setLayoutDirection(layoutDirection: Int) { directions += layoutDirection }
        }
        // MotionEvent.obtain copies the event, since the one passed in may be recycled after
        // dispatch.
        made.setOnTouchListener { _, event -> touches += MotionEvent.obtain(event); true }
        var params: Any? = null
        controller.registry.factories["text"] = object : PlatformViewFactory() {
            override fun create(context: Context, viewId: Int, args: Any?): PlatformView { params = args; return PlatformView { made } }
        }
        val views = bound(Holder(controller, 28), 28)
        // params is sent as a byte array and the factory should receive a ByteBuffer over the same
        // bytes; direction 1 is the first direction the view records, and setDirection later adds
        // 0.
        val create = hashMapOf("id" to 3, "viewType" to "text", "direction" to 1, "params" to byteArrayOf(7))
        assertEquals(listOf(listOf("success", null)), call(views, "create", create))
        assertSame(made, controller.views.get(3))
        assertEquals(ByteBuffer.wrap(byteArrayOf(7)), params)
        // Traced through the next assertions: 20 comes out as the event time, and the 2.0 and 3.0
        // in the coordinate list as x and y times the display density, so at density 2 they would
        // be 4 and 6.
        val touch = listOf(3, 10, 20, MotionEvent.ACTION_DOWN, 1, listOf(listOf(0, MotionEvent.TOOL_TYPE_FINGER)),
            listOf(listOf(0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 3.0)), 0, 0, 1.0, 1.0, 0, 0, 0, 0, 7L)
        assertEquals(listOf(listOf("success", null)), call(views, "touch", touch))
        val density = context.resources.displayMetrics.density
        assertEquals(listOf(20L, 2f * density, 3f * density), touches.single().let { listOf(it.eventTime, it.x, it.y) })
        assertEquals(listOf(listOf("success", null)), call(views, "setDirection", hashMapOf("id" to 3, "direction" to 0)))
        assertEquals(listOf(1, 0), directions)
        // Focusable in touch mode lets requestFocus succeed, giving clearFocus something to clear.
        made.isFocusableInTouchMode = true
        made.requestFocus()
        assertTrue(made.isFocused)
        assertEquals(listOf(listOf("success", null)), call(views, "clearFocus", 3))
        assertFalse(made.isFocused)
    }

    @Test
    fun scribeByApiLevel() {
        val imm = context.getSystemService(InputMethodManager::class.java)!!
        val view = View(context)
        val scribe = bound(ValuePair(imm, 0, view), 30)
        // At the test's real API level the answers follow the input method manager's own value.
        val available = imm.isStylusHandwritingAvailable
        assertEquals(listOf(listOf("success", available)), call(scribe, "Scribe.isFeatureAvailable", null))
        assertEquals(listOf(listOf("success", null)), call(scribe, "Scribe.startStylusHandwriting", null))
        assertEquals(listOf(listOf("success", available)), call(scribe, "Scribe.isStylusHandwritingAvailable", null))
        assertEquals(listOf(listOf("notImplemented")), call(scribe, "Scribe.other", null))
        val sdk = Build.VERSION.SDK_INT
        try {
            // SDK_INT is overwritten to reach the version checks: at 33 isFeatureAvailable is
            // false and isStylusHandwritingAvailable errors asking for 34; at 32
            // startStylusHandwriting errors asking for 33.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 33)
            assertEquals(listOf(listOf("success", false)), call(scribe, "Scribe.isFeatureAvailable", null))
            assertEquals(listOf(listOf("error", "error", "Requires API level 34 or higher.")),
                call(scribe, "Scribe.isStylusHandwritingAvailable", null))
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
            assertEquals(listOf(listOf("error", "error", "Requires API level 33 or higher.")),
                call(scribe, "Scribe.startStylusHandwriting", null))
        } finally {
            // Restoring in finally keeps the fake level out of later tests even when an assertion
            // fails.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /** The engine's cursor, platform-views and scribe channels, each handing its calls to the handler its owner holds. */
    @Test
    fun channelsCarryCallsToTheirHandlersAsFlutterLaysThemOut() {
        val messenger = DartMessenger(null)
        // Feeds raw bytes to the messenger on a channel and returns the reply bytes, or null; the
        // assertions rely on the reply arriving before handleMessageFromDart returns.
        fun send(channel: String, message: ByteBuffer): ByteArray? {
            var reply: ByteArray? = null
            messenger.handleMessageFromDart(channel, message, { reply = Wire.array(it) })
            return reply
        }
        val view = View(context)
        // Setting the delegate routes this channel's calls to the bound cursor handler, seen by
        // the hand icon on view afterwards.
        PlatformHandler(messenger, 18).delegate = bound(Delegate(view, 27), 27)
        assertArrayEquals(byteArrayOf(0, 1), send("flutter/mousecursor", Wire.bytes(7, 20, "activateSystemCursor", 13, 1, 7, 4, "kind", 7, 5, "click")))
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND), view.pointerIcon)
        PlatformHandler(messenger, 21).delegate = bound(Holder(PlatformViewsController2(context), 28), 28)
        assertArrayEquals(byteArrayOf(0, 2), send("flutter/platform_views", Wire.bytes(7, 23, "isSurfaceControlEnabled", 0)))
        val imm = context.getSystemService(InputMethodManager::class.java)!!
        PlatformHandler(messenger, 25).delegate = bound(ValuePair(imm, 0, view), 30)
        // The scribe channel takes JSON text with method and args and answers in JSON: the result
        // inside a one-element array, such as [false].
        val scribe = send("flutter/scribe", Wire.bytes("{\"method\":\"Scribe.isStylusHandwritingAvailable\",\"args\":null}"))
        assertEquals("[${imm.isStylusHandwritingAvailable}]", String(scribe!!))
    }

    /** A remote service that reads what it is sent, in the order given, and may answer with an exception. */
    private class Service(val read: (Parcel) -> List<Any?>, val failure: Exception? = null) : Binder() {
        /**
         * Only the last transaction is kept: its code and the fields read from it.
         */
        var code = 0
        var fields: List<Any?> = emptyList()
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            this.code = code
            fields = read(data)
            // An exception written into reply is rethrown on the caller's side; reply!! expects
            // every call to come with a reply parcel.
            if (failure == null) reply!!.writeNoException() else reply!!.writeException(failure)
            return true
        }
    }

    /**
     * enforceInterface rejects a parcel whose interface token differs from descriptor; then come
     * the callback binder and an int, then each extra reader in order, so fields[0] is the
     * callback.
     */
    private fun readCall(descriptor: String, data: Parcel, vararg rest: (Parcel) -> Any?): List<Any?> {
        data.enforceInterface(descriptor)
        return listOf(data.readStrongBinder(), data.readInt()) + rest.map { it(data) }
    }

    @Test
    fun acceptWritesParcelsInOrder() {
        val args = Bundle().apply { putString("k", "v") }
        val service = Service({ readCall("svc", it, Parcel::readString, { p -> p.readBundle()!!.getString("k") }) })
        val source = TaskSource()
        // A "load" request with kind 10 goes out as transaction 1 carrying the callback, 1, "load"
        // and the bundle, whose "k" reads back "v".
        ChannelHandler(RemoteRequest("load", args), 10).accept(RemoteClient(service, "svc"), source)
        assertEquals(1, service.code)
        assertEquals(listOf(1, "load", "v"), service.fields.drop(1))
        // the service answers through the callback binder, which completes the task
        val callback = service.fields[0] as IBinder
        assertTrue(callback is RemoteCallback)
        // The answer carries the callback's token, an int 0 and the value; transaction 1 on the
        // callback should complete the task with "done".
        val answer = Parcel.obtain()
        answer.writeInterfaceToken("remote.RemoteCallback")
        answer.writeInt(0)
        answer.writeValue("done")
        callback.transact(1, answer, null, 0)
        assertEquals("done", source.task.result)

        val ipcService = Service({ readCall("ipc", it, Parcel::readString) })
        // The IPC client sends the same layout, with a TaskCallback as the binder.
        ChannelHandler(ParcelRequest("sync", null), 16).accept(IpcClient(ipcService, "ipc"), TaskSource())
        assertEquals(1, ipcService.code)
        assertEquals(listOf(1, "sync"), ipcService.fields.drop(1))
        assertTrue(ipcService.fields[0] is callbacks.TaskCallback)
        // A service answering with SecurityException makes accept itself throw it, message intact.
        val failing = Service({ emptyList() }, SecurityException("denied"))
        assertEquals("denied", assertThrows(SecurityException::class.java) {
            ChannelHandler(ParcelRequest("sync", null), 16).accept(IpcClient(failing, "ipc"), TaskSource())
        }.message)

        val signIn = Service({ readCall("signin", it, Parcel::readString) })
        val request = com.google.android.gms.auth.api.identity.GetSignInIntentRequest("client-id")
        // Kind 2 with a sign-in request goes out as transaction 2, carrying a SignInCallback and
        // the request's client id.
        ChannelHandler(request, 2).accept(signin.SignInClient(signIn, "signin"), TaskSource())
        assertEquals(2, signIn.code)
        assertEquals(listOf(1, "client-id"), signIn.fields.drop(1))
        assertTrue(signIn.fields[0] is signin.SignInCallback)
    }
}
