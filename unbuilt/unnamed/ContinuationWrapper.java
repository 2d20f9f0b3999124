/*
 * Carries a suspended dispatch call. invokeSuspend saves the resumed result in resultValue, sets
 * the top bit of labelBits, then calls dispatch again with itself.
 */
package unnamed;

public final class ContinuationWrapper extends ContinuationBase {
    public final Dispatcher dispatcher;
    public Object resultValue;
    public int labelBits;

    public ContinuationWrapper(Dispatcher dispatcher, Continuation cont) {
        super(cont);
        this.dispatcher = dispatcher;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.labelBits |= 0x80000000;
        return dispatcher.dispatch(null, this);
    }
}
