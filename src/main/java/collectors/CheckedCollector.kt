/*
 * Wraps a collector for one collect call: emissions must come in the collecting coroutine's
 * context and stop once release has run.
 */
package collectors

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import stream.StreamCollector

class CheckedCollector(private val collector: StreamCollector, private val collectContext: CoroutineContext) :
    StreamCollector {

    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Emission after the collection has finished" }
        check(coroutineContext == collectContext) { "Emission from another context than the collecting one" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
