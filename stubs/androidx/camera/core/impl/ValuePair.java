/*
 * Stand-in for a multi-role library class that holds two values, first and second, and switches
 * on its kind: kind 24 provides the transport backend registry from a context provider (first)
 * and a creation-context factory (second); as the scribe handler first is the InputMethodManager
 * and second the View that takes stylus handwriting.
 */
package androidx.camera.core.impl;

import java.util.function.Supplier;

public class ValuePair implements Supplier<Object> {
    public final Object first;
    public final Object second;
    public final int kind;

    public ValuePair(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    /** Kind 24: a registry (kind 25) over the provided context and creation context. */
    @Override
    public Object get() {
        return new ValuePair(((Supplier<?>) first).get(), 25, ((Supplier<?>) second).get());
    }
}
