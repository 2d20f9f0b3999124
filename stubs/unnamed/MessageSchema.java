/*
 * Stand-in for protobuf's message Schema: writeTo writes a message's body through the writer,
 * here by letting the message write its fields into the writer's output.
 */
package unnamed;

import java.io.IOException;

public class MessageSchema {
    public void writeTo(Object message, MultiHandler writer) throws IOException {
        ((ProtoMessage) message).writeTo((ProtoOutput) writer.delegate);
    }
}
