/*
 * A future over a list of results; its completer, attached once, resolves it.
 */
package unnamed;

import futures.Completer;

public final class CombinedFuture {
    public Completer completer;
}
