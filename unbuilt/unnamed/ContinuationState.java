/*
 * Saves a suspended call's progress for ContinuationOwner.resume. When resumed, it stores the
 * incoming result, sets the top bit of label, and calls resume again with itself as the
 * continuation.
 */
package unnamed;

public final class ContinuationState extends ContinuationBase {
    public final ContinuationOwner owner;
    public StateRecord dispatchTarget;
    public Object result;
    public int label;

    public ContinuationState(ContinuationOwner the_owner, ContinuationBase cont) {
        super(cont);
        this.owner = the_owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.resume(null, this);
    }
}
