/*
 * The pending answer to a method call: success, error, or that the method is not implemented.
 */
package unnamed;

public interface MethodResult extends ResultSink {
    void notImplemented();
}
