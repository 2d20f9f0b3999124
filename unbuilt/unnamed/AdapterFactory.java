/*
 * Declares the hook that builds a value adapter for a type from the engine.
 */
package unnamed;

public interface AdapterFactory {
    ValueAdapter create(JsonEngine gson, TypeDescriptor type);
}
