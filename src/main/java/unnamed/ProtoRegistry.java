/*
 * The process-wide protobuf registry.
 */
package unnamed;

public final class ProtoRegistry {
    public static final ProtoRegistry INSTANCE = new ProtoRegistry();

    private ProtoRegistry() {
    }
}
