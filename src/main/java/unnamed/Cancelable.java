/*
 * Something that can be cancelled, such as a session listener.
 */
package unnamed;

public interface Cancelable {
    void cancel();
}
