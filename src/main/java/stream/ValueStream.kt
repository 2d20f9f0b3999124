/*
 * A cold stream of values, emitted to the collector while collect runs.
 */
package stream

interface ValueStream {
    suspend fun collect(collector: StreamCollector)
}
