/*
 * A component that another one needs; DependencyWrapper hands it on.
 */
package unnamed;

public class Dependency {
}
