/*
 * A source of message schemas; FactoryRegistry asks its factories in order.
 */
package unnamed;

public interface SchemaFactory {
}
