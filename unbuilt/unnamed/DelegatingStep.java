/*
 * A continuation step that stores the value it is resumed with, flags itself, and calls the
 * CacheStore again with itself as the last argument.
 */
package unnamed;

public final class DelegatingStep extends ContinuationBase {
    public Object result;
    public int flags;
    public final CacheStore delegate;

    public DelegatingStep(CacheStore store, ContinuationBase completion) {
        super(completion);
        this.delegate = store;
    }

    @Override
    public final Object process(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and keeps every other flag bit.
        this.flags |= Integer.MIN_VALUE;
        return this.delegate.execute(null, null, this);
    }
}
