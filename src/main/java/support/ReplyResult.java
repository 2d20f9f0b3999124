/*
 * The CallResult of one incoming method call: it encodes the answer with the channel's method
 * codec and sends it back as the message's reply.
 */
package support;

import channels.CallResult;
import channels.StandardCodec;
import dart.MessageReply;

public class ReplyResult implements CallResult {
    private final MessageReply reply;
    private final StandardCodec codec;

    public ReplyResult(MessageReply reply, StandardCodec codec) {
        this.reply = reply;
        this.codec = codec;
    }

    @Override
    public void success(Object result) {
        reply.reply(codec.encodeSuccess(result));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(codec.encodeError(code, message, details));
    }

    @Override
    public void notImplemented() {
        reply.reply(null);
    }
}
