/*
 * Base of the suspend lambdas: a continuation of the given arity that create binds to a
 * completion and an argument, and whose invokeSuspend does the body's work.
 */
package unnamed;

public abstract class SuspendLambdaBase implements Continuation {
    public final int arity;
    public final Continuation completion;

    protected SuspendLambdaBase(int arity, Continuation completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Continuation create(Continuation completion, Object value);

    public abstract Object invokeSuspend(Object result);
}
