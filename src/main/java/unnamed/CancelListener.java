/*
 * The handler of an event stream: onListen gets the sink events go to, onCancel ends the stream.
 */
package unnamed;

public interface CancelListener {
    void onListen(EventEmitter sink);

    void onCancel();
}
