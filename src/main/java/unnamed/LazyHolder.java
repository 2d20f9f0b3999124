/*
 * Hands out a value that is fetched only when asked for.
 */
package unnamed;

public interface LazyHolder {
    Object get();
}
