/*
 * A coroutine scope: the receiver a suspend lambda runs in.
 */
package unnamed;

public interface CoroutineScope {
}
