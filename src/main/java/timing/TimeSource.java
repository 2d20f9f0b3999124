/*
 * A clock; kind 21 reads the wall clock in milliseconds.
 */
package timing;

import java.util.function.Supplier;

public final class TimeSource implements Supplier<Long> {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }

    @Override
    public Long get() {
        return System.currentTimeMillis();
    }
}
