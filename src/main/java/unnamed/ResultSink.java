/*
 * The pending result of a method call: exactly one of success or error answers it.
 */
package unnamed;

public interface ResultSink {
    void success(Object result);

    void error(String code, String message, Object details);
}
