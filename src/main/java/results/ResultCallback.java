/*
 * Takes the result of an activity launched for a result.
 */
package results;

public interface ResultCallback {
    void onResult(Object result);
}
