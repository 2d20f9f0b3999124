/*
 * Stand-in for Flutter's MethodChannel, on the project's Channel; b sets the call handler.
 */
package unnamed;

public class fb1 extends Channel {
    public fb1(BinaryMessenger messenger, String name, MessageCodec codec, BufferPool queue) {
        super(messenger, name, codec, queue);
    }

    public void b(MethodCallHandler handler) {
        setMethodCallHandler(handler);
    }
}
