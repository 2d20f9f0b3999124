/*
 * The read-only view of a protobuf message, shared by messages and their builders.
 */
package unnamed;

public interface MessageView {
}
