/*
 * A new holder around the event source a provider supplies (see MultiHandler.get, default kind).
 */
package unnamed;

public final class EventSourceWrapper {
    public final EventSource source;

    public EventSourceWrapper(EventSource source) {
        this.source = source;
    }
}
