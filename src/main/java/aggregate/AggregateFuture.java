/*
 * A future that aggregates several results; the completer that resolves it is attached once.
 */
package aggregate;

import futures.Completer;

public class AggregateFuture {
    public Completer completer;
}
