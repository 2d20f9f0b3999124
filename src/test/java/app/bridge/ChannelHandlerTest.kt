/*
 * Checks the roles ChannelHandler takes on depending on which constructor builds it, from log
 * formatting, type-list lookups and chunk counting to a preference-backed singleton, back-gesture
 * maps and channel, component wiring, stream listening, one-shot completers, cipher lookup, flow
 * collection and forwarding billing results. The tests run under Robolectric, so logging,
 * preferences, activities, binders and SQLite go through its shadows. Some tests touch state
 * shared across the process: the ChannelHandler and AccountStore singletons and the installed
 * security providers. They undo it in finally blocks, and the billing test clears ShadowLog first,
 * so later tests start from a known state.
 */
package app.bridge

import aggregate.AggregateFuture
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.window.BackEvent
import androidx.camera.core.impl.Quirk
import channels.EventEmitter
import com.android.billingclient.api.ProxyBillingActivityV2
import crypto.CipherEngine
import dart.MessageExecutor
import events.EventBridge
import futures.Completer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import stream.StreamCollector
import unnamed.StringCodec
import unnamed.Wire
import java.nio.ByteBuffer
import java.security.Provider
import java.security.Security
import javax.crypto.Cipher
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * QuirkB extends QuirkA so the lookup test can tell a match by subtype from a match by exact
 * class.
 */
open class QuirkA : Quirk
class QuirkB : QuirkA()

@RunWith(RobolectricTestRunner::class)
class ChannelHandlerTest {
    private val context = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * Pairs each line logged under this tag with its level, so the assertions check level and text
     * together; containsAll lets other lines under the tag pass.
     */
    private fun playCoreLogs() = ShadowLog.getLogsForTag("PlayCore").map { it.type to it.msg }

    @Test
    fun formatLogMessageAndLevels() {
        // The single %d takes the one argument, giving n=5.
        assertEquals("T : n=5", ChannelHandler.formatLogMessage("T", "n=%d", 5))
        // With no arguments the template is kept as written, lone percent sign included.
        assertEquals("T : 100%", ChannelHandler.formatLogMessage("T", "100%"))
        // a bad format keeps the template and appends the args
        assertEquals("T : n=%d [a, 2]", ChannelHandler.formatLogMessage("T", "n=%d", "a", 2))
        val logger = ChannelHandler("tag")
        // Construction from a bare tag gives kind 6; the other constructors in this file give 13,
        // 0 and so on.
        assertEquals(6, logger.kind)
        logger.info("x %s", "y")
        // Same bad-format rule as above: %d cannot take "a", so the template is logged unchanged
        // with [a] appended.
        logger.warn("n=%d", "a")
        // Each logged line starts with the process uid and pid, then the tag and " : " as
        // formatLogMessage builds it.
        val prefix = "UID: [${android.os.Process.myUid()}]  PID: [${android.os.Process.myPid()}] tag : "
        assertTrue(playCoreLogs().containsAll(listOf(Log.INFO to prefix + "x y", Log.WARN to prefix + "n=%d [a]")))
    }

    @Test
    fun typeListLookups() {
        val a = QuirkA()
        val plugins = mutableListOf<Quirk>(a, QuirkB())
        val handler = ChannelHandler(plugins)
        // Clearing the source list after construction must not change the handler: the join and
        // lookup below still see both entries, so the handler holds its own list.
        plugins.clear()
        assertEquals(13, handler.kind)
        assertEquals("QuirkA | QuirkB", ChannelHandler.joinClassNames(handler))
        assertSame(a, handler.findByType(QuirkA::class.java))
        val onlySub = ChannelHandler(listOf(QuirkB()))
        // containsType accepts a subclass instance, but findByType matches only the exact class,
        // so the same QuirkB gives true here and null below.
        assertTrue(onlySub.containsType(QuirkA::class.java))
        assertNull(onlySub.findByType(QuirkA::class.java))
        assertFalse(onlySub.containsType(String::class.java))
    }

    @Test
    fun countChunksDropsPartialChunk() {
        // Only whole chunks count: 7 / 3 = 2 with the leftover 1 dropped, 6 / 3 = 2 exactly, and 2
        // / 3 = 0 when the total is shorter than one chunk.
        assertEquals(2, ChannelHandler.countChunks(7, 3))
        assertEquals(2, ChannelHandler.countChunks(6, 3))
        assertEquals(3, ChannelHandler.countChunks(3, 1))
        assertEquals(0, ChannelHandler.countChunks(2, 3))
    }

    @Test
    fun singletonAndClearStorage() {
        // Starts with no cached instance so getInstance below builds one from this context.
        ChannelHandler.instance = null
        try {
            val storage = PreferenceStorage.getInstance(context)
            // Seeds a default account id and a malformed options JSON; building the handler must
            // not throw on it.
            storage.preferences.edit().putString("defaultGoogleSignInAccount", "7")
                .putString("googleSignInOptions:7", "{bad").commit()
            val handler = ChannelHandler.getInstance(context)
            assertSame(handler, ChannelHandler.getInstance(context))
            assertEquals(0, handler.kind)
            // The handler wraps the same PreferenceStorage singleton, so both see one preferences
            // object.
            assertSame(storage.preferences, (handler.value as PreferenceStorage).preferences)
            // clearStorage must remove every stored key and leave the storage lock released.
            handler.clearStorage()
            assertTrue(storage.preferences.all.isEmpty())
            assertFalse(storage.lock.isLocked)
        } finally {
            // the singletons keep this test's context; later tests start from none
            ChannelHandler.instance = null
            // The account store keeps its singleton in a static field, reset here by reflection.
            ReflectionHelpers.setStaticField(unnamed.AccountStore::class.java, "sInstance", null)
        }
    }

    @Test
    fun backEventMap() {
        // Both coordinates are finite, so touchOffset becomes the pair [x, y] beside progress and
        // the swipe edge.
        val map = ChannelHandler.toBackEventMap(BackEvent(1f, 2f, 0.5f, BackEvent.EDGE_RIGHT))
        assertEquals(listOf(1f, 2f), map["touchOffset"])
        assertEquals(0.5f, map["progress"])
        assertEquals(BackEvent.EDGE_RIGHT, map["swipeEdge"])
        // A NaN x leaves touchOffset null.
        assertNull(ChannelHandler.toBackEventMap(BackEvent(Float.NaN, 2f, 0f, 0))["touchOffset"])
        val noY = ChannelHandler.toBackEventMap(BackEvent(1f, Float.NaN, 0f, 0))
        // A NaN y still writes the touchOffset key, with a null value; containsKey tells that
        // apart from a missing key, which get alone cannot.
        assertTrue(noY.containsKey("touchOffset") && noY["touchOffset"] == null && noY["progress"] == 0f)
        // the standard codec carries the Float progress as a double
        assertEquals(0.5, (StringCodec.INSTANCE.decodeMessage(StringCodec.INSTANCE.encodeMessage(map)) as Map<*, *>)["progress"])
    }

    @Test
    fun backGestureChannelAnswersDartsCallsWithSuccess() {
        val executor = MessageExecutor()
        // Constructing the handler on the executor registers it for flutter/backgesture; no
        // reference is kept.
        ChannelHandler(executor)
        var reply: ByteBuffer? = null
        // The reply callback runs before handleMessageFromDart returns, so reply is set when the
        // assertion reads it.
        executor.handleMessageFromDart("flutter/backgesture", Wire.bytes(7, 16, "startBackGesture", 0), { reply = it })
        assertArrayEquals(byteArrayOf(0, 0), Wire.array(reply))
    }

    @Test
    fun buildComponentWiresOneStore() {
        // Building without a context fails at once with this exact message.
        assertEquals("android.content.Context must be set",
            assertThrows(IllegalStateException::class.java) { ChannelHandler(null, 8).buildComponent() }.message)
        val component = ChannelHandler(context, 8).buildComponent()
        assertSame(context, component.context.get())
        val store = component.eventStore.get()
        // The event store is scoped to the component: repeated gets return one instance.
        assertSame(store, component.eventStore.get())
        // The runtime is exposed as nested lists; the indices below check that the same store
        // reaches slots 3 and 4 of the first entry, slot 2 of the second and slot 1 of the third.
        val runtime = component.runtime.get() as List<*>
        val uploader = runtime[0] as List<*>
        assertSame(store, uploader[3])
        assertSame(store, uploader[4])
        assertSame(store, (runtime[1] as List<*>)[2])
        assertSame(store, (runtime[2] as List<*>)[1])
        (store as android.database.sqlite.SQLiteDatabase).close()
    }

    @Test
    fun permissionRepliesAndStreamListener() {
        val result = RecordingResult()
        // Each reply comes from a fresh handler over the same recorder, so the calls list keeps
        // call order.
        ChannelHandler(result, 4).onRequestInProgress()
        ChannelHandler(result, 4).complete(true)
        assertEquals(listOf(listOf("error", "permissionRequestInProgress", "Another permission request is already in progress"),
            listOf("success", true)), result.calls)
        val bridge = EventBridge()
        val handler = ChannelHandler(bridge, 11)
        val events = mutableListOf<Any?>()
        // onListen gives the emitter to the bridge as its sink; onCancel clears it, so the second
        // send reaches no one and only 1 is recorded.
        handler.onListen(EventEmitter { events.add(it) })
        bridge.send(1)
        handler.onCancel()
        bridge.send(2)
        assertNull(bridge.sink)
        assertEquals(listOf<Any?>(1), events)
    }

    @Test
    fun attachOnlyOnce() {
        val future = AggregateFuture()
        val handler = ChannelHandler(future, 14)
        val first = Completer()
        // attach installs the completer on the future and returns a label naming the handler.
        assertEquals("ListFuture[$handler]", handler.attach(first))
        assertSame(first, future.completer)
        // A second attach is refused with this message and the first completer stays in place.
        assertEquals("The result can only set once!",
            assertThrows(IllegalStateException::class.java) { handler.attach(Completer()) }.message)
        assertSame(first, future.completer)
    }

    @Test
    fun getEngineTriesProvidersInOrderThenFallsBack() {
        // With the plain engine the lookup yields a real Cipher for AES/GCM.
        assertTrue(ChannelHandler(CipherEngine(), 12).getEngine("AES/GCM/NoPadding") is Cipher)
        // Only providers not already installed are added, so the finally block removes just what
        // this test put in.
        val added = listOf("GmsCore_OpenSSL", "AndroidOpenSSL").filter { Security.getProvider(it) == null }
        added.forEach { Security.addProvider(object : Provider(it, "1", "test") {}) }
        try {
            val tried = mutableListOf<String?>()
            // This engine records each provider it is asked for and fails for any named one,
            // forcing the fallback.
            val failing = object : CipherEngine() {
                override fun create(algorithm: String, provider: Provider?): Any {
                    tried.add(provider?.name)
                    if (provider != null) throw java.security.NoSuchAlgorithmException(algorithm)
                    return "default"
                }
            }
            assertEquals("default", ChannelHandler(failing, 12).getEngine("AES"))
            // The named providers are tried in this order, then null for the default, which is
            // where the value default comes from.
            assertEquals(listOf("GmsCore_OpenSSL", "AndroidOpenSSL", null), tried)
            val first = object : CipherEngine() {
                override fun create(algorithm: String, provider: Provider?): Any = provider!!.name
            }
            // When the first named provider succeeds its result is returned without trying the
            // next.
            assertEquals("GmsCore_OpenSSL", ChannelHandler(first, 12).getEngine("AES"))
        } finally {
            added.forEach { Security.removeProvider(it) }
        }
    }

    /**
     * Runs a suspend block on the calling thread and returns its outcome; result!! throws if the
     * block suspended without resuming, so it suits only blocks that finish synchronously.
     */
    private fun <T> runSuspend(block: suspend () -> T): Result<T> {
        var result: Result<T>? = null
        block.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        return result!!
    }

    @Test
    fun collectReleasesEvenWhenBlockThrows() {
        val seen = mutableListOf<Any?>()
        val collector = object : StreamCollector {
            override suspend fun emit(value: Any?) { seen.add(value) }
        }
        var wrapped: StreamCollector? = null
        // The block keeps the collector it is handed so the test can use it after collect has
        // ended.
        val failing = ChannelHandler { c: StreamCollector ->
            wrapped = c
            c.emit(1)
            throw IllegalArgumentException("boom")
        }
        assertEquals("boom", runSuspend { failing.collect(collector) }.exceptionOrNull()!!.message)
        // After collect ended through the exception, the wrapped collector refuses further emits
        // with IllegalStateException, so 2 never reaches seen.
        assertTrue(runSuspend { wrapped!!.emit(2) }.exceptionOrNull() is IllegalStateException)
        assertTrue(runSuspend { ChannelHandler { c: StreamCollector -> c.emit(3) }.collect(collector) }.isSuccess)
        // Only 1 from the failing run and 3 from the normal run arrive.
        assertEquals(listOf<Any?>(1, 3), seen)
    }

    @Test
    fun onResultSendsCodeAndFinishes() {
        // The created activity supplies the resultReceiver that the handler reports codes to.
        val activity = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).create().get()
        val codes = mutableListOf<Int>()
        activity.resultReceiver = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) { codes.add(resultCode) }
        }
        // Clears earlier lines so the empty-log check below sees only this call.
        ShadowLog.clear()
        // Result code -1 (Activity.RESULT_OK) with RESPONSE_CODE 0 forwards 0 and finishes the
        // activity without logging.
        ChannelHandler(activity, 22).onResult(results.ActivityOutcome(-1, Intent().putExtra("RESPONSE_CODE", 0)))
        assertTrue(activity.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("ProxyBillingActivityV2").isEmpty())
        // Result code 0 (RESULT_CANCELED) with no intent forwards 6 and logs both codes, as the
        // message below shows.
        ChannelHandler(activity, 22).onResult(results.ActivityOutcome(0, null))
        assertEquals(listOf(0, 6), codes)
        assertEquals("Alternative billing only dialog finished with resultCode 0 and billing's responseCode: 6",
            ShadowLog.getLogsForTag("ProxyBillingActivityV2").last().msg)
    }
}
