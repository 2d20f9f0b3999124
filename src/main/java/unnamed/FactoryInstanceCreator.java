/*
 * Builds instances by reflection: kind 4 calls a no-argument constructor, kind 5 allocates an
 * instance of a class without running any constructor.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates an object from source by kind: kind 4 treats source as a Constructor and calls it with
 * no arguments, while any other kind treats source as a Class and allocates it through Unsafe
 * without running a constructor.
 */
public final class FactoryInstanceCreator implements ObjectConstructor {
    private final Object source;
    public final int kind;

    public FactoryInstanceCreator(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object construct() {
        try {
            if (kind == 4) {
                return ((Constructor<?>) source).newInstance();
            }
            // Unsafe is reached by reflection: its theUnsafe field is opened, then
            // allocateInstance is invoked on it with source.
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(field.get(null), source);
        } catch (InvocationTargetException failure) {
            throw new RuntimeException("Failed to invoke constructor of " + source, failure.getCause());
        } catch (ReflectiveOperationException failure) {
            throw new RuntimeException("Unable to create instance of " + source, failure);
        }
    }
}
