/*
 * A method channel on the MessageExecutor (an unnamed.Channel): method calls are decoded with
 * its codec and handed to its CallHandler, whose answer goes back as the reply.
 */
package channels;

import dart.MessageExecutor;
import unnamed.Channel;

public final class CallChannel extends Channel {
    public CallChannel(MessageExecutor executor, String name, StandardCodec codec) {
        super(executor, name, codec, null);
    }

    public void setHandler(CallHandler handler) {
        setMethodCallHandler(handler);
    }
}
