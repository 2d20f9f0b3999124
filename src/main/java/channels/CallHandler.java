/*
 * Handles the method calls that arrive on a CallChannel.
 */
package channels;

public interface CallHandler {
    void onMethodCall(MethodCallData call, CallResult result);
}
