/*
 * Wraps a single KeyValue, built with false, and bases equality and hashing on that value alone.
 */
package unnamed;

public final class KeyHolder extends BaseKeyHolder {
    public final KeyValue value;

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        // The instanceof test also rejects null. Two holders are equal whenever their wrapped
        // values are equal.
        return (other instanceof KeyHolder) && (((KeyHolder)other).value.equals(this.value));
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    public KeyHolder() {
        super();
        KeyDefaults keyDefaults = KeyValue.DEFAULTS;
        this.value = new KeyValue(false);
    }
}
