/*
 * A value that shows itself as text.
 */
package unnamed;

public interface TextSource {
    String toString();
}
