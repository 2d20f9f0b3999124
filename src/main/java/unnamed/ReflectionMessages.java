/*
 * The texts of reflection failures: a constructor's description, and the troubleshooting link
 * for a failure caused by the module system.
 */
package unnamed;

import java.lang.reflect.Constructor;

public final class ReflectionMessages implements ReflectionPrinter {
    public static final ReflectionMessages INSTANCE = new ReflectionMessages();

    /** For example "a.B(int, java.lang.String)". */
    public static String describeConstructor(Constructor<?> constructor) {
        StringBuilder text = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class<?>[] parameters = constructor.getParameterTypes();
        for (int i = 0; i < parameters.length; i++) {
            text.append(i > 0 ? ", " : "").append(parameters[i].getName());
        }
        return text.append(')').toString();
    }

    public static String troubleshootingSuffix(Exception failure) {
        if (failure.getClass().getName().equals("java.lang.reflect.InaccessibleObjectException")) {
            return "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#reflection-inaccessible";
        }
        return "";
    }
}
