/*
 * The app's messenger: one registry of channel handlers. Messages from the Dart side go to the
 * handler registered for their channel (on its task queue, when it has one); messages to the Dart
 * side go to the Dart side's own messenger, which the host hands in.
 */
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.Executors;

public class DartMessenger implements BinaryMessenger {
    final HashMap<String, BinaryHandler> handlers = new HashMap<>();
    final HashMap<String, BufferPool> queues = new HashMap<>();
    final DartMessenger dartSide;

    public DartMessenger(DartMessenger dartSide) {
        this.dartSide = dartSide;
    }

    /** A null handler unregisters the channel. */
    public synchronized void setHandler(String channel, BinaryHandler handler, BufferPool queue) {
        if (handler == null) {
            handlers.remove(channel);
            queues.remove(channel);
            return;
        }
        handlers.put(channel, handler);
        queues.put(channel, queue);
    }

    /** Sends to the Dart side; with none attached the message is dropped. */
    public void send(String channel, ByteBuffer message, MessageReply reply) {
        if (dartSide == null) {
            Log.w("DartMessenger", "No Dart side attached, dropping message on " + channel);
            return;
        }
        dartSide.handleMessageFromDart(channel, message, reply == null ? answer -> { } : reply);
    }

    /** A task queue: handlers registered with it run one after another off the caller's thread. */
    public BufferPool createBufferPool(MessageCodec codec) {
        BufferPool queue = new BufferPool(0);
        queue.executor = Executors.newSingleThreadExecutor();
        return queue;
    }

    /**
     * Delivers a message from the Dart side. A channel with no handler, or a handler that throws,
     * is answered with null so the sender is never left waiting.
     */
    public void handleMessageFromDart(String channel, ByteBuffer message, MessageReply reply) {
        BinaryHandler handler;
        BufferPool queue;
        synchronized (this) {
            handler = handlers.get(channel);
            queue = queues.get(channel);
        }
        if (handler == null) {
            reply.reply(null);
            return;
        }
        Runnable run = () -> {
            try {
                handler.onMessage(message, reply);
            } catch (RuntimeException e) {
                Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
                reply.reply(null);
            }
        };
        if (queue != null && queue.executor != null) {
            queue.executor.execute(run);
        } else {
            run.run();
        }
    }

    @Override
    public void sendMessage(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void sendMessageWithReply(String channel, ByteBuffer message, MessageReply reply) {
        send(channel, message, reply);
    }

    @Override
    public void setMessageHandler(String channel, BinaryHandler handler, BufferPool queue) {
        setHandler(channel, handler, queue);
    }

    @Override
    public void removeMessageHandler(String channel, BinaryHandler handler) {
        setHandler(channel, handler, null);
    }
}
