/*
 * Receives the values a ValueStream emits.
 */
package stream

interface StreamCollector {
    suspend fun emit(value: Any?)
}
