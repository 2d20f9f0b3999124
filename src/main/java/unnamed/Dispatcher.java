/*
 * Hands one value on.
 */
package unnamed;

public interface Dispatcher {
    void dispatch(Object value);
}
