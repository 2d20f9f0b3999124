/*
 * Told when the other side starts and stops listening to an event stream.
 */
package channels;

public interface StreamListener {
    void onListen(EventEmitter sink);

    void onCancel();
}
