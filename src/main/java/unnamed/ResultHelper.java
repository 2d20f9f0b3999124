/*
 * Checks the result a suspend body resumes with: a failure (a Throwable) is thrown.
 */
package unnamed;

public final class ResultHelper {
    private ResultHelper() {}

    public static void checkResult(Object result) throws Throwable {
        if (result instanceof Throwable) {
            throw (Throwable) result;
        }
    }
}
