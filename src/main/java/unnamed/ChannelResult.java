/*
 * The answer to one method call that arrived on a Channel: a ReplyResult in the channel's method
 * codec (not implemented is no message).
 */
package unnamed;

import channels.StandardCodec;
import support.ReplyResult;

public final class ChannelResult extends ReplyResult implements MethodResult {
    public ChannelResult(MessageReply reply, StandardCodec codec) {
        super(reply, codec);
    }
}
