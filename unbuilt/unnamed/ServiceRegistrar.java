/*
 * A singleton Rejector whose reject always throws the error built from the rejected value. Its
 * static block creates INSTANCE first, then registers three default-policy BindingKey bindings
 * numbered 1 to 3.
 */
package unnamed;

public final class ServiceRegistrar implements Rejector {
    public static final ServiceRegistrar INSTANCE;

    @Override
    public void reject(Object value, Object target) {
        throw ErrorUtils.newError(value);
    }

    static {
        INSTANCE = new ServiceRegistrar();
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(1, DefaultPolicy.DEFAULT)));
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(2, DefaultPolicy.DEFAULT)));
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(3, DefaultPolicy.DEFAULT)));
    }
}
