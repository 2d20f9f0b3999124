/*
 * The default handler of a channel that only sends: kind 20 (the back gesture channel) answers
 * every call from Dart with success and no value.
 */
package gestures;

import channels.CallHandler;
import channels.CallResult;
import channels.MethodCallData;

public final class DefaultHandler implements CallHandler {
    public final int kind;

    public DefaultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCallData call, CallResult result) {
        result.success(null);
    }
}
