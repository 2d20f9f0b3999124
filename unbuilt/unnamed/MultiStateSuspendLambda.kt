/*
 * Suspend extension functions that each take a receiver argument; most forward it to a single
 * member call, while the rest hold the logic. One group decides whether to listen to lifecycle
 * events and guards an edit against nested calls. Another parses a fetched settings object and
 * falls back when a foreground update fails. There is also a loop that receives a counted number
 * of elements from a segmented channel and hands each to a consumer, and a routine that tears down
 * and restarts the VPN service's running instance.
 */
package unnamed

import android.net.Uri
import android.util.Log

import aldalio.tm_android.TmVpnService

import io.tm.android.x_android.X_android

import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import org.json.JSONException
import org.json.JSONObject

internal suspend fun pf0.configOne(receiver: fw) {
    v(yk(receiver, 0))
}

internal suspend fun ao1.configTwo(receiver: or) {
    receiver.b(this)
}

/**
 * The cast throws ClassCastException when receiver.Z is not a pf0.
 */
internal suspend fun qf0.configThree(receiver: or) {
    (receiver.Z as pf0).v(this)
}

/**
 * Any Throwable from receiver.d is caught and wrapped, so callers always get an rr back: rr(Unit)
 * on success, rr(pr(th)) on failure.
 */
internal suspend fun CoroutineScope.configFour(receiver: ow1): rr {
    return try {
        receiver.d(Unit)
        rr(Unit)
    } catch (th: Throwable) {
        rr(pr(th))
    }
}

internal suspend fun l10.configFive(receiver: List<*>) {
    v71.b.o(receiver, this)
}

internal suspend fun (suspend (Any?) -> Any?).configSix(receiver: z00): Any? {
    return invoke(receiver.b)
}

internal suspend fun h91.configSeven(receiver: f20) {
    receiver.d(this)
}

internal suspend fun df0.configEight(receiver: ty1) {
    val obj = b
    val subscribers = jf0.a.b()
    // Only subscribers whose a.a() is true count; with an empty map or none true, the function
    // logs and returns before obj.b() or any listener registration.
    val hasSubscribers = subscribers.values.any { it.a.a() }
    if (hasSubscribers) {
        obj.b()
    } else {
        Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
        return
    }
    // Elvis chain takes the first non-null setting and defaults to true; for example obj.a.a()
    // null and obj.b.a() false gives false, so no listener is added.
    val enabled = obj.a.a() ?: obj.b.a() ?: true
    if (!enabled) {
        Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
    } else {
        val app = a
        app.a()
        app.j.add(cf0(receiver))
    }
}

internal suspend fun yx0.configNine(receiver: Function1<*, *>): qd1 {
    val currentThreadpreparing = b
    check(currentThreadpreparing.get() != true) {
        "Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. "
    }
    // The flag is cleared in finally so it resets even when the edit throws; a nested call while
    // it is set fails the check above with IllegalStateException.
    currentThreadpreparing.set(true)
    try {
        return cd4.a(c, q10(receiver, null, 2)) as qd1
    } finally {
        currentThreadpreparing.set(false)
    }
}

internal suspend fun yx0.configTen(receiver: am1): Long {
    // Yields -1 when ix3.b returns null or when c(receiver) returns null.
    return ix3.b(c.data)?.c(receiver) ?: -1L
}

internal suspend fun c91.configEleven(receiver: Uri) {
    a.c(receiver)
}

internal suspend fun JSONObject.configTwelve(receiver: ss1) {
    var num: Int? = null
    Log.d("FirebaseSessions", "Fetched settings: $this")
    var ints: Int? = null
    var doubles: Double? = null
    var bool: Boolean? = null
    // Each key is read only when present, so absent keys leave their value null.
    if (has("app_quality")) {
        val json = get("app_quality") as JSONObject
        try {
            bool = if (json.has("sessions_enabled")) json.get("sessions_enabled") as Boolean else null
            doubles = if (json.has("sampling_rate")) json.get("sampling_rate") as Double else null
            ints = if (json.has("session_timeout_seconds")) json.get("session_timeout_seconds") as Int else null
            num = if (json.has("cache_duration")) json.get("cache_duration") as Int else null
        } catch (e: JSONException) {
            Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
            // Only num is reset here; values assigned before the exception are kept.
            num = null
        }
    }
    // A missing cache_duration falls back to ss1.g.
    receiver.e.c(vx1(bool, doubles, ints, num ?: ss1.g, receiver.a.a().c))
}

internal suspend fun h12.configThirteen(receiver: cy1) {
    try {
        e.a(f12(this, null, 1))
    } catch (e: Exception) {
        Log.d("FirebaseSessions", "App foregrounded, failed to update data. Message: " + e.message)
        // The fallback state is built and reported as FALLBACK only when d(receiver) is true;
        // otherwise the failure is just logged.
        if (d(receiver)) {
            val details = b.a(receiver.a)
            h = cy1.a(receiver, details, null, null, 4)
            vk3.b(bs3.a(c.e), null, jy1(c, details, null), 3)
            this.e(details.a, d12.FALLBACK)
        }
    }
}

internal suspend fun kx1.configFourteen() {
    val remaining = (Z as qs1).y as AtomicInteger
    // Entry requires a positive count, else IllegalStateException; the outer loop runs once per
    // count, decrementing after each consumer call and stopping at zero.
    check(remaining.get() > 0)
    do {
        r04.a((y as CoroutineScope).g())
        val consumer = X as suspend (Any?) -> Any?
        val channel = Y as rj
        val updater = rj.X
        val unsafe = v7.a
        val segmentOffset = rj.q0
        var segment = unsafe.getObjectVolatile(channel, segmentOffset) as sr
        var element: Any? = null
        // Receives the next message from the channel, suspending until one is available.
        while (true) {
            if (channel.t()) {
                throw channel.m()
            }
            val index = updater.getAndIncrement(channel)
            // The claimed index splits into segment id and slot position; with a segment size of
            // 32, index 70 maps to segment 2, position 6.
            val id = index / tj.b
            val position = (index % tj.b).toInt()
            if (segment.d != id) {
                // When h returns null the loop restarts and claims a fresh index.
                segment = channel.h(id, segment) ?: continue
            }
            val result = channel.D(segment, position, index, null)
            // No continuation is passed on this first attempt, so tj.m is treated as impossible.
            if (result === tj.m) {
                error("unexpected")
            }
            if (result === tj.o) {
                // On tj.o segment.a() is called only when the index is below channel.p(); the loop
                // then retries with the next index.
                if (index < channel.p()) {
                    segment.a()
                }
                continue
            }
            if (result === tj.n) {
                val waitSegment = segment
                // The block's return value comes from cont.r(); the value cont is resumed with
                // becomes element.
                element = suspendCoroutineUninterceptedOrReturn<Any?> { uCont ->
                    val cont = ao3.a(j04.a(uCont))
                    try {
                        // The same slot is retried, this time passing cont; a tj.m result
                        // registers cont at that slot via cont.a.
                        val retry = channel.D(waitSegment, position, index, cont)
                        if (retry === tj.m) {
                            cont.a(waitSegment, position)
                        } else if (retry === tj.o) {
                            if (index < channel.p()) {
                                waitSegment.a()
                            }
                            var current = unsafe.getObjectVolatile(channel, segmentOffset) as sr
                            // The receive repeats with cont attached, so each exit resumes cont
                            // with a failure or a value, or registers it.
                            while (true) {
                                if (channel.t()) {
                                    cont.resumeWith(Result.failure(channel.m()))
                                    break
                                }
                                val nextIndex = updater.getAndIncrement(channel)
                                val nextId = nextIndex / tj.b
                                val nextPosition = (nextIndex % tj.b).toInt()
                                val nextSegment = if (current.d != nextId) {
                                    channel.h(nextId, current) ?: continue
                                } else {
                                    current
                                }
                                val value = channel.D(nextSegment, nextPosition, nextIndex, cont)
                                if (value === tj.m) {
                                    cont.a(nextSegment, nextPosition)
                                    break
                                }
                                if (value === tj.o) {
                                    if (nextIndex < channel.p()) {
                                        nextSegment.a()
                                    }
                                    current = nextSegment
                                    continue
                                }
                                if (value === tj.n) {
                                    // With cont passed, tj.n is not an expected result here.
                                    throw IllegalStateException("unexpected")
                                }
                                nextSegment.a()
                                cont.z(value, null)
                                break
                            }
                        } else {
                            waitSegment.a()
                            cont.z(retry, null)
                        }
                    } catch (e: Throwable) {
                        // cont.y() runs before the exception is rethrown.
                        cont.y()
                        throw e
                    }
                    cont.r()
                }
            } else {
                segment.a()
                element = result
            }
            break
        }
        // The consumer is called once per received element, outside the receive loop.
        consumer(element)
    } while (remaining.decrementAndGet() != 0)
}

internal suspend fun TmVpnService.configFifteen(receiver: TmVpnService) {
    try {
        // Both old handles are closed and cleared before the new instance is created, and states
        // are reported in STOPPED, STARTING, STARTED order.
        val tmp = Y
        tmp?.close()
        Y = null
        Log.d("x", "closed")
        val tmp1 = k0
        tmp1?.close()
        k0 = null
        Log.d("parcelFileDescriptor", "close")

        c(v92.STOPPED)
        c(v92.STARTING)
        Y = X_android.new_(l0, receiver)
        Y!!.start()
        c(v92.STARTED)
    } catch (e: Exception) {
        X_android.uploadLog("failed to restart tm: $e")
        r92.a(e.toString())

        // On failure both handles are closed and nulled again, then w92 is passed to vk3.c.
        Y?.close()
        Y = null
        k0?.close()
        k0 = null
        vk3.c(t71.a, w92(receiver, this, null, 0))
    }
}

internal suspend fun qf0.configSixteen(receiver: Any?) {
    b(receiver)
}
