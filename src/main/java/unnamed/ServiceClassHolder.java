/*
 * Names the service whose metadata lists the components to discover.
 */
package unnamed;

public final class ServiceClassHolder {
    public final Class<?> serviceClass;

    public ServiceClassHolder(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }
}
