/*
 * Two roles. An event channel on a messenger: the Dart side's "listen" and "cancel" method calls
 * reach the stream handler, and each event goes back as a success envelope. And a scheduled
 * timer: its future and the flag that tells its task it was cancelled.
 */
package unnamed;

import channels.StandardCodec;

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
     * Calls arrive in the standard method codec; "listen" and "cancel" are answered with a
     * success envelope, or an error envelope when the handler throws, and each event goes to
     * Dart as a success envelope. An unknown method gets no answer (null). A null handler
     * unregisters the channel.
     */
    public void setStreamHandler(CancelListener handler) {
        StandardCodec codec = StandardCodec.INSTANCE;
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            String method = codec.decodeMethodCall(message).method;
            try {
                if ("listen".equals(method)) {
                    handler.onListen(event -> messenger.sendMessage(name, codec.encodeSuccess(event)));
                } else if ("cancel".equals(method)) {
                    handler.onCancel();
                } else {
                    reply.reply(null);
                    return;
                }
                reply.reply(codec.encodeSuccess(null));
            } catch (RuntimeException e) {
                reply.reply(codec.encodeError("error", e.getMessage(), null));
            }
        }, null);
    }
}
