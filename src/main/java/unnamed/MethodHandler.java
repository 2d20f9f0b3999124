/*
 * Multi-role method-call handler chosen by kind; target is what the role works on. The channel
 * roles (mouse cursor 18, scribe 23, and Callback's platform views 17) take the PlatformHandler that built the channel as target.
 */
package unnamed;

public class MethodHandler implements MethodCallHandler {
    public Object target;
    public final int kind;

    public MethodHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Passes the call on to the handler the owning PlatformHandler holds; while it holds none,
     * the call gets no reply, like the other channels without a handler.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        Object handler = ((PlatformHandler) target).delegate;
        if (handler != null) {
            ((MethodCallHandler) handler).onMethodCall(call, result);
        }
    }
}
