/*
 * Makes the task queues that channel handlers can be registered with.
 */
package unnamed;

public interface HandleFactory {
    BufferPool createHandle(MessageCodec codec);
}
