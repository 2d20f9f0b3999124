/*
 * A continuation: what a suspend lambda hands its result to when it completes.
 */
package unnamed;

public interface Continuation {
}
