/*
 * The two outcomes of a future: its value, or the failure that ended it.
 */
package unnamed;

public interface OutcomeCallback {
    void complete(Object result);

    void onFailure(Throwable failure) throws Exception;
}
