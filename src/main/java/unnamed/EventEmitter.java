/*
 * The sink of an event stream: each emitted event goes to the listener.
 */
package unnamed;

public interface EventEmitter {
    void emit(Object event);
}
