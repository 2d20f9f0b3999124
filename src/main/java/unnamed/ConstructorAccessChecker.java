/*
 * Tells whether a constructor can be called without making it accessible: it is public in a
 * public class, or was made accessible already.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public final class ConstructorAccessChecker {
    public static final ConstructorAccessChecker INSTANCE = new ConstructorAccessChecker();

    public boolean canAccess(Class<?> caller, Constructor<?> constructor) {
        return constructor.isAccessible() || Modifier.isPublic(constructor.getModifiers())
                && Modifier.isPublic(constructor.getDeclaringClass().getModifiers());
    }
}
