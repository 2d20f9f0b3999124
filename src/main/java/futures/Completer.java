/*
 * Resolves the future it was attached to, once: with a value (set) or a failure (setException);
 * later calls change nothing and return false.
 */
package futures;

public class Completer {
    public Object value;
    public Throwable failure;
    public boolean done;

    public synchronized boolean set(Object result) {
        if (done) {
            return false;
        }
        value = result;
        done = true;
        return true;
    }

    public synchronized boolean setException(Throwable error) {
        if (done) {
            return false;
        }
        failure = error;
        done = true;
        return true;
    }
}
