/*
 * Marks the constructor that makes a PlatformHandler counter (kind 29).
 */
package unnamed;

public interface CounterSource {
}
