/*
 * Two roles. An event channel on a messenger: the Dart side's "listen" and "cancel" method calls
 * reach the stream handler, and each event goes back as [event]. And a scheduled timer: its future
 * and the flag that tells its task it was cancelled.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class SharedHandle {
    public final BinaryMessenger messenger;
    public final String name;
    public final ScheduledFuture<?> future;
    public final AtomicBoolean cancelled;

    public SharedHandle(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
        this.future = null;
        this.cancelled = null;
    }

    public SharedHandle(ScheduledFuture<?> future, AtomicBoolean cancelled) {
        this.messenger = null;
        this.name = null;
        this.future = future;
        this.cancelled = cancelled;
    }

    /**
     * Calls arrive as [method, arguments] in the standard codec and are answered with [null]; an
     * unknown method gets no answer (null). A null handler unregisters the channel.
     */
    public void setStreamHandler(CancelListener handler) {
        MessageCodec codec = MessageCodecs.STANDARD;
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            String method = (String) ((List<?>) codec.decodeMessage(message)).get(0);
            if ("listen".equals(method)) {
                handler.onListen(event -> messenger.sendMessage(name, codec.encodeMessage(Arrays.asList(event))));
            } else if ("cancel".equals(method)) {
                handler.onCancel();
            } else {
                reply.reply(null);
                return;
            }
            reply.reply(codec.encodeMessage(Arrays.asList((Object) null)));
        }, null);
    }
}
