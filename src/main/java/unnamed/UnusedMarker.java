/*
 * Selects a constructor overload; it carries nothing.
 */
package unnamed;

public final class UnusedMarker {
}
