/*
 * The message codecs channels are opened with.
 */
package unnamed;

public final class MessageCodecs {
    /** The standard binary codec. */
    public static final MessageCodec STANDARD = StringCodec.INSTANCE;

    private MessageCodecs() {
    }
}
