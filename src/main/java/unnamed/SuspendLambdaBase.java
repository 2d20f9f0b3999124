/*
 * Base of the suspend lambdas: a continuation of the given arity that create binds to a
 * completion and an argument, and whose invokeSuspend does the body's work.
 */
package unnamed;

public abstract class SuspendLambdaBase implements nw {
    public final int arity;
    public final nw completion;

    protected SuspendLambdaBase(int arity, nw completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract nw create(nw completion, Object value);

    public abstract Object invokeSuspend(Object result);
}
