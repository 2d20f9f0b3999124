/*
 * A provider over one value that already exists: every get returns that same value.
 */
package unnamed;

public final class ValueRef implements ValueSupplier, LazyHolder {
    public final Object value;

    public ValueRef(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
