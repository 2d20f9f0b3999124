/*
 * A source of events; EventSourceWrapper hands it on.
 */
package unnamed;

public class EventSource {
}
