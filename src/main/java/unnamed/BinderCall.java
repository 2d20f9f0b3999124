/*
 * One call to a remote service: the client whose service receives it and where the reply goes.
 */
package unnamed;

public interface BinderCall {
    void accept(Object client, Object replyTarget);
}
