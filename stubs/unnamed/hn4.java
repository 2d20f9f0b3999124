/*
 * Stand-in for a trimmed library helper class that MultiHandler keeps one shared instance of and
 * calls no member of.
 */
package unnamed;

public final class hn4 {
}
