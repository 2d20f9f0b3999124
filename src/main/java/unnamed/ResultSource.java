/*
 * Where the result of a remote call arrives; only the first result counts.
 */
package unnamed;

public final class ResultSource {
    public volatile Object result;
    public volatile boolean done;

    public synchronized boolean setResult(Object value) {
        if (done) {
            return false;
        }
        result = value;
        done = true;
        return true;
    }
}
