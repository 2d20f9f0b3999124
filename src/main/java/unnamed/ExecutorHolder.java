/*
 * The executor side of a kind-7 holder; the holder only keeps it.
 */
package unnamed;

public final class ExecutorHolder {
}
