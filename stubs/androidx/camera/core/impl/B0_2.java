/*
 * Stand-in for an obfuscated multi-role library class that holds two values, R and S, and
 * switches on its kind: kind 24 provides the transport backend registry from a context provider
 * (R) and a creation-context factory (S); as the scribe handler R is the InputMethodManager and S
 * the View that takes stylus handwriting.
 */
package androidx.camera.core.impl;

import java.util.function.Supplier;

public class B0_2 implements Supplier<Object> {
    public final Object R;
    public final Object S;
    public final int kind;

    public B0_2(Object r, int kind, Object s) {
        this.R = r;
        this.kind = kind;
        this.S = s;
    }

    /** Kind 24: a registry (kind 25) over the provided context and creation context. */
    @Override
    public Object get() {
        return new B0_2(((Supplier<?>) R).get(), 25, ((Supplier<?>) S).get());
    }
}
