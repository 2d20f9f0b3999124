/*
 * Receives the outcome of an observed operation: its value or its error.
 */
package unnamed;

public interface Subscriber {
    void onSuccess(Object value);

    void onError(Throwable error);
}
