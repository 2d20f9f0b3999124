/*
 * Delivers an event on the main thread (kind 2): to the listener of the kind-4 holder when one is
 * attached (its secondary), otherwise into the holder's queue (its primary), which onListen
 * flushes in order.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class PostRunnable implements Runnable {
    private final TaggedHolder holder;
    public final int kind;
    private final Map event;

    public PostRunnable(TaggedHolder holder, int kind, Map event) {
        this.holder = holder;
        this.kind = kind;
        this.event = event;
    }

    @Override
    public void run() {
        Object sink = holder.secondary;
        if (sink instanceof EventEmitter) {
            ((EventEmitter) sink).emit(event);
        } else {
            ((List<Map>) holder.primary).add(event);
        }
    }
}
