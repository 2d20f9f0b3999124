/*
 * The sink of an event stream that a listener hands over in onListen.
 */
package channels;

public interface EventEmitter {
    void success(Object event);
}
