/*
 * Holds a required origin object and prints as OriginWrapper[...] using the origin's own toString.
 */
package unnamed;

import java.util.Objects;

public final class OriginWrapper extends OriginBase {
    public final Object origin;

    public OriginWrapper(Object origin) {
        super();
        // A null origin fails at once with a NullPointerException whose message is "origin".
        Objects.requireNonNull(origin, "origin");
        this.origin = origin;
    }

    @Override
    public String toString() {
        return new StringBuilder(OriginWrapper.class.getSimpleName()).append("[").append(this.origin.toString()).append("]").toString();
    }
}
