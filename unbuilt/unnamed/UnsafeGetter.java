/*
 * A privileged action that finds the sun.misc.Unsafe instance by reading Unsafe's declared fields
 * reflectively and returning the first value that is an Unsafe. The mode chosen at construction
 * only selects a switch branch; every branch does the same scan. They differ when nothing is
 * found: modes 0, 5 and 6 throw NoSuchFieldError, while the rest leave the switch and return null.
 * As a PrivilegedExceptionAction it can run under AccessController.doPrivileged, which wraps the
 * checked IllegalAccessException in PrivilegedActionException.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeGetter implements PrivilegedExceptionAction {
    /**
     * Selects the branch in run; any value outside 0 to 7 goes to the default branch.
     */
    public final int mode;
    public UnsafeGetter(int mode) {
        this.mode = mode;
    }

    public final Object run() throws IllegalAccessException {
        Field[] declaredFields;
        int length;
        int mode = this.mode;
        // Only mode 5 assigns this, and mode 5 always returns or throws inside its branch, so
        // reaching the final return always yields null.
        Unsafe unsafe = null;
        switch (mode) {
            case 0: {
                Field[] fields = Unsafe.class.getDeclaredFields();

                for (Field field : fields) {
                    // Needed to read non-public fields; if the runtime refuses access, the
                    // unchecked exception leaves run instead of moving on to the next field.
                    field.setAccessible(true);
                    // Field.get(null) only works on static fields; a non-static field would raise
                    // NullPointerException and end the scan.
                    Object value = field.get(null);
                    // Any field whose value is not an Unsafe, including boxed primitive constants,
                    // is skipped.
                    if (Unsafe.class.isInstance(value)) {
                        return (Unsafe) Unsafe.class.cast(value);
                    }
                }

                // An Error rather than a checked exception, so doPrivileged passes it through
                // unwrapped.
                throw new NoSuchFieldError("the Unsafe");
            }
            case 1: {
                declaredFields = Unsafe.class.getDeclaredFields();
                length = declaredFields.length;
                for(int i = 0; i < length; ++i) {
                    Field field = declaredFields[i];
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        return (Unsafe) Unsafe.class.cast(value);
                    }
                }
                // Unlike mode 0, a failed scan here breaks out and run returns null.
                break;
            }
            case 2: {
                declaredFields = Unsafe.class.getDeclaredFields();
                length = declaredFields.length;
                for(int i = 0; i < length; ++i) {
                    Field field = declaredFields[i];
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        return (Unsafe) Unsafe.class.cast(value);
                    }
                }
                break;
            }
            case 3: {
                declaredFields = Unsafe.class.getDeclaredFields();
                length = declaredFields.length;
                for(int i = 0; i < length; ++i) {
                    Field field = declaredFields[i];
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        return (Unsafe) Unsafe.class.cast(value);
                    }
                }
                break;
            }
            case 4: {
                declaredFields = Unsafe.class.getDeclaredFields();
                length = declaredFields.length;
                for(int i = 0; i < length; ++i) {
                    Field field = declaredFields[i];
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        return (Unsafe) Unsafe.class.cast(value);
                    }
                }
                break;
            }
            case 5: {
                // reading the holder's field makes sure its class is initialised
                unsafe = UnsafeHolder.UNSAFE;
                // The holder's value is kept only in the local; the returned instance still comes
                // from this scan.
                Field[] fields = Unsafe.class.getDeclaredFields();

                for (Field field : fields) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        return (Unsafe) Unsafe.class.cast(value);
                    }
                }

                throw new NoSuchFieldError("the Unsafe");
            }
            case 6: {
                declaredFields = Unsafe.class.getDeclaredFields();
                length = declaredFields.length;
                for(int i = 0; i < length; ++i) {
                    Field field = declaredFields[i];
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        return (Unsafe) Unsafe.class.cast(value);
                    }
                }

                // Fails the same way as mode 0 when no field holds an Unsafe.
                throw new NoSuchFieldError("the Unsafe");
            }
            case 7: {
                declaredFields = Unsafe.class.getDeclaredFields();
                length = declaredFields.length;
                for(int i = 0; i < length; ++i) {
                    Field field = declaredFields[i];
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        return (Unsafe) Unsafe.class.cast(value);
                    }
                }
                break;
            }
            // A failed scan in this branch returns null.
            default: {
                Field[] fields = Unsafe.class.getDeclaredFields();

                for (Field field : fields) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        return (Unsafe) Unsafe.class.cast(value);
                    }
                }
                break;
            }
        }
        return unsafe;
    }
}
