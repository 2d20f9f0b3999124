/*
 * An event stream's platform end: send goes to the sink of the current listener, and is dropped
 * while no one listens (sink null).
 */
package events;

import channels.EventEmitter;

public class EventBridge {
    public EventEmitter sink;

    public void send(Object event) {
        EventEmitter current = sink;
        if (current != null) {
            current.success(event);
        }
    }
}
