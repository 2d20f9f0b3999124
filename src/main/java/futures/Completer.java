/*
 * Resolves the future it was attached to.
 */
package futures;

public class Completer {
}
