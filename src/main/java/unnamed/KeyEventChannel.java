/*
 * The key event message channel: its messenger, name, codec and task queue.
 */
package unnamed;

public final class KeyEventChannel {
    final BinaryMessenger messenger;
    final String name;
    final MessageCodec codec;
    final BufferPool queue;

    public KeyEventChannel(BinaryMessenger messenger, String name, MessageCodec codec, BufferPool queue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.queue = queue;
    }
}
