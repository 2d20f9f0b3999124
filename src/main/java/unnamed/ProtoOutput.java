/*
 * Where a protobuf message writes its encoded fields (see ProtoMessage.writeTo).
 */
package unnamed;

public interface ProtoOutput {
}
