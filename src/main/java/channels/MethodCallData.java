/*
 * A decoded method call: the method name and its arguments (an unnamed.MethodCall).
 */
package channels;

import unnamed.MethodCall;

public final class MethodCallData extends MethodCall {
    public MethodCallData(String method, Object arguments) {
        super(method, arguments);
    }
}
