/*
 * Makes a new instance of the type it was chosen for.
 */
package unnamed;

public interface ObjectConstructor {
    Object construct();
}
