/*
 * Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer: resolves its future once,
 * with a value (a) or a failure (b); later calls change nothing and return false.
 */
package unnamed;

public final class al {
    public Object value;
    public Throwable failure;
    public boolean done;

    public synchronized boolean a(Object result) {
        if (done) {
            return false;
        }
        value = result;
        done = true;
        return true;
    }

    public synchronized boolean b(Throwable error) {
        if (done) {
            return false;
        }
        failure = error;
        done = true;
        return true;
    }
}
