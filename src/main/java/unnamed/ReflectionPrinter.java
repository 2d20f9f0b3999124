/*
 * Writes the texts of reflection failures.
 */
package unnamed;

public interface ReflectionPrinter {
}
