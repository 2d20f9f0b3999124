/*
 * Serializable GenericArrayType that stores its component type in canonical form, so equality and
 * hashing match other GenericArrayType implementations through TypeUtil.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
    public final Type componentType;

    public GenericArrayTypeImpl(Type type) {
        Objects.requireNonNull(type);
        // A null type fails fast in requireNonNull before canonicalizing.
        componentType = TypeUtil.canonicalize(type);
    }

    public final boolean equals(Object object) {
        return object instanceof GenericArrayType && TypeUtil.typesEqual(this, (GenericArrayType) object);
    }

    public final Type getGenericComponentType() {
        return componentType;
    }

    /**
     * Hashes only the component type, consistent with equals accepting any GenericArrayType.
     */
    public final int hashCode() {
        return componentType.hashCode();
    }

    public final String toString() {
        return TypeUtil.typeToString(componentType) + "[]";
    }
}
