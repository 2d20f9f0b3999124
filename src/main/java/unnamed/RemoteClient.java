/*
 * A client of a remote service; the service learns its name with each call.
 */
package unnamed;

public final class RemoteClient {
    public final String clientName;

    public RemoteClient(String clientName) {
        this.clientName = clientName;
    }
}
