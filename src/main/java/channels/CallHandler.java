/*
 * Handles the method calls that arrive on a CallChannel; as a MethodCallHandler it serves any
 * Channel, whose calls and results are MethodCallData and ReplyResults.
 */
package channels;

import unnamed.MethodCall;
import unnamed.MethodCallHandler;
import unnamed.MethodResult;

public interface CallHandler extends MethodCallHandler {
    void onMethodCall(MethodCallData call, CallResult result);

    @Override
    default void onMethodCall(MethodCall call, MethodResult result) {
        onMethodCall((MethodCallData) call, (CallResult) result);
    }
}
