/*
 * Multi-role value chosen by kind: a messenger task queue (its executor runs the channel
 * handlers registered with it) and, for the settings parser, the source of the current time.
 */
package unnamed;

import java.util.concurrent.Executor;

public class BufferPool implements HandlerEntry {
    public final int kind;
    Executor executor;

    public BufferPool(int kind) {
        this.kind = kind;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
