/*
 * A call made on a connected client that completes the given task source.
 */
package calls;

public interface RemoteCall {
    void accept(Object client, Object source);
}
