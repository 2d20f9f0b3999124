/*
 * A singleton Rejector whose reject always throws the error that ErrorUtils builds from the
 * rejected value. When the class loads it creates INSTANCE, then registers one default-policy
 * binding on BindingKey.
 */
package unnamed;

public final class EventRegistry implements Rejector {
    public static final EventRegistry INSTANCE;

    @Override
    public void reject(Object value, Object target) {
        throw ErrorUtils.newError(value);
    }

    static {
        INSTANCE = new EventRegistry();
        RegistryUtils.register(RegistryUtils.bind(BindingKey.class, new BindingEntry(1, DefaultPolicy.DEFAULT)));
    }
}
