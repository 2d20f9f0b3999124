/*
 * Attaches a Completer to a future; the returned object describes the future.
 */
package futures;

public interface FutureResolver {
    Object attach(Completer completer);
}
