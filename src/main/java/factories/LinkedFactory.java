/*
 * A factory linked to a context provider: kind 22 creates the application context that the
 * transport's parts are created in.
 */
package factories;

import android.content.Context;

import java.util.function.Supplier;

public final class LinkedFactory implements Supplier<Object> {
    private final Supplier<?> source;
    public final int kind;

    public LinkedFactory(Supplier<?> source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return ((Context) source.get()).getApplicationContext();
    }
}
