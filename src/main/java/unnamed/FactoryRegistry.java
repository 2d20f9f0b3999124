/*
 * The schema factories of a message registry, in the order they are asked.
 */
package unnamed;

public final class FactoryRegistry {
    public SchemaFactory[] factories;
}
