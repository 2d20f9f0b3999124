/*
 * Wraps a message instance passed to the base constructor. clone delegates to copy, and
 * getDefaultInstanceForType returns the inherited defaultInstance.
 */
package unnamed;

public final class MessageLiteWrapper extends MessageLiteBase implements p91 {

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public io0 getDefaultInstanceForType() {
        return defaultInstance;
    }

    public MessageLiteWrapper(io0 instance) {
        super(instance);
    }
}
