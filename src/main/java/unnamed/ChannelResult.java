/*
 * The answer to one method call that arrived on a Channel, encoded with the channel's codec:
 * success as [result], error as [code, message, details], not implemented as no message.
 */
package unnamed;

import java.util.Arrays;

public final class ChannelResult implements MethodResult {
    final MessageCodec codec;
    final MessageReply reply;

    public ChannelResult(MessageCodec codec, MessageReply reply) {
        this.codec = codec;
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        reply.reply(codec.encodeMessage(Arrays.asList(result)));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(codec.encodeMessage(Arrays.asList(code, message, details)));
    }

    @Override
    public void notImplemented() {
        reply.reply(null);
    }
}
