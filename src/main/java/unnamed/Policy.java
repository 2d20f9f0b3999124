/*
 * A schema factory chosen by kind; DEFAULT is the first one a FactoryRegistry asks.
 */
package unnamed;

public final class Policy implements SchemaFactory {
    public static final Policy DEFAULT = new Policy(0);
    public final int kind;

    public Policy(int kind) {
        this.kind = kind;
    }
}
