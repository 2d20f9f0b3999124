/*
 * Decides, for each class and direction, whether the type is excluded. As an adapter factory it
 * returns an ExclusionAdapter only for types excluded in at least one direction. create calls
 * isExcluded twice, once for serialization and once for deserialization, and passes both answers
 * on.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ClassExcluder implements AdapterFactory, Cloneable {
    /**
     * Both exclusion lists are the same empty list, so the list check in isExcluded never finds an
     * entry.
     */
    public final List serializeExclusions = Collections.EMPTY_LIST;
    public final List deserializeExclusions = serializeExclusions;

    public static final ClassExcluder INSTANCE = new ClassExcluder();

    public final boolean isExcluded(Class clazz, boolean serialize) {
        if (!serialize) {
            // Enums skip the anonymous and local class rule and go straight to the list check.
            if (Enum.class.isAssignableFrom(clazz)) ;
            else {
                ReflectionBridge reflection = ReflectionSupport.bridge;
                // Anonymous and local classes that are not static are skipped on deserialization.
                if (Modifier.isStatic(clazz.getModifiers()) || !(clazz.isAnonymousClass() || clazz.isLocalClass()))
                ;
                else return true;
            }
        }

        Iterator iterator = (serialize ? serializeExclusions : deserializeExclusions).iterator();
        if (iterator.hasNext()) {
            // An entry in the chosen list is rejected with an error rather than applied.
            throw ErrorUtils.unexpectedItem(iterator);
        }
        return false;
    }

    @Override
    public final Object clone() {
        try {
            return (ClassExcluder) super.clone();
        } catch (CloneNotSupportedException e) {
            // The null return is reached only if propagate returns normally.
            Failures.propagate(e);
            return null;
        }
    }

    @Override
    public final ValueAdapter create(JsonEngine gson, TypeDescriptor type) {
        Class rawType;
        boolean deserializeChecked,serializeChecked;
        rawType = type.rawType;
        serializeChecked = isExcluded(rawType, true);
        deserializeChecked = isExcluded(rawType, false);
        // Null means this factory supplies no adapter for the type. With the empty lists, only the
        // deserialization check can be true.
        if ( ! serializeChecked &&  ! deserializeChecked) {
            return null;
        }

        // The deserialization flag is passed before the serialization flag.
        return new ExclusionAdapter(this, deserializeChecked, serializeChecked, gson, type);
    }
}
