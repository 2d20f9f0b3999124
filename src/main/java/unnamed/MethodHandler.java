/*
 * Multi-role method-call handler chosen by kind; target is what the role works on. The channel
 * roles (mouse cursor 18, scribe 23) take the PlatformHandler that built the channel as target.
 */
package unnamed;

public class MethodHandler {
    public Object target;
    public final int kind;

    public MethodHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
