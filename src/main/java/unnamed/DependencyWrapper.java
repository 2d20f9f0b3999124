/*
 * A new holder around the dependency a provider supplies (see MultiHandler.get, kind 8).
 */
package unnamed;

public final class DependencyWrapper {
    public final Dependency dependency;

    public DependencyWrapper(Dependency dependency) {
        this.dependency = dependency;
    }
}
