/*
 * Accepts the values a Dispatcher hands on.
 */
package unnamed;

public interface ResultConsumer<T> {
    void accept(T value);
}
