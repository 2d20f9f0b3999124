/*
 * The camera preview use case; its class is the target class of a preview configuration.
 */
package unnamed;

public final class TargetClass {
}
