/*
 * Attaches the completer that will resolve a future; returns a label for the future.
 */
package unnamed;

import futures.Completer;

public interface CompleterAttacher {
    Object attachCompleter(Completer completer);
}
