/*
 * Builds a protobuf message (see ProtoMessage.newBuilderForType and toBuilder).
 */
package unnamed;

public interface ProtoMessageBuilder extends MessageView {
}
