/*
 * The state object of a PlatformHandler of kind 17.
 */
package unnamed;

public final class StateHolder {
}
