/*
 * A singleton Rejector whose reject always throws the error built from the rejected value. Loading
 * the class registers six default-policy bindings on BindingKey, numbered 1 to 6, in ascending
 * order.
 */
package unnamed;

public final class ReflectionRegistrar implements Rejector {
    public static final ReflectionRegistrar INSTANCE = new ReflectionRegistrar();

    @Override
    public final void reject(Object value, Object target) {
        throw ErrorUtils.newError(value);
    }

    static {
        // This runs after INSTANCE already exists, because static field initializers and static
        // blocks execute in textual order.
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(1, DefaultPolicy.DEFAULT)));
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(2, DefaultPolicy.DEFAULT)));
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(3, DefaultPolicy.DEFAULT)));
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(4, DefaultPolicy.DEFAULT)));
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(5, DefaultPolicy.DEFAULT)));
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(6, DefaultPolicy.DEFAULT)));
    }
}
