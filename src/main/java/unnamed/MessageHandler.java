/*
 * Handles one decoded channel message; the answer goes back through the reply holder.
 */
package unnamed;

public interface MessageHandler {
    void handle(Object message, TaggedHolder reply);
}
