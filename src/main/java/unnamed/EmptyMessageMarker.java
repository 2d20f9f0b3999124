/*
 * Marks a message view type that adds no members of its own.
 */
package unnamed;

public interface EmptyMessageMarker extends MessageView {
}
