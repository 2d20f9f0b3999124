/*
 * Stand-in for Flutter's MethodCall, a MethodCall: a is the method name, b its arguments.
 */
package unnamed;

public final class ya1 extends MethodCall {
    public final String a;
    public final Object b;

    public ya1(String method, Object arguments) {
        super(method, arguments);
        this.a = method;
        this.b = arguments;
    }
}
