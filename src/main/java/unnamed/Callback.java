/*
 * The platform views channel's handler (kind 17); it passes calls on like MethodHandler.
 */
package unnamed;

public class Callback extends MethodHandler {
    public Callback(Object target, int kind) {
        super(target, kind);
    }
}
