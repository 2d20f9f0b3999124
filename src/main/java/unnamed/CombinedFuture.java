/*
 * A future over a list of results; its completer, attached once, resolves it.
 */
package unnamed;

public final class CombinedFuture {
    public al completer;
}
