/*
 * Attaches the completer that will resolve a future; returns a label for the future.
 */
package unnamed;

public interface CompleterAttacher {
    Object attachCompleter(al completer);
}
