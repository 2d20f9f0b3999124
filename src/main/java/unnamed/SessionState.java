/*
 * A session's stored entries by key. A state made read-only refuses changes.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of session entries keyed by SessionKey, kept in insertion order, with a mutability flag
 * fixed at construction; remove calls checkMutable first, so a read-only state throws before
 * entries is touched, and asMap gives an unmodifiable live view of the same map.
 */
public final class SessionState {
    public final Map<SessionKey, Object> entries = new LinkedHashMap<>();
    public final boolean mutable;

    public SessionState(boolean mutable) {
        this.mutable = mutable;
    }

    public Map<SessionKey, Object> asMap() {
        return Collections.unmodifiableMap(entries);
    }

    public void checkMutable() {
        if (!mutable) {
            throw new IllegalStateException("session state is read-only");
        }
    }

    /**
     * Removing a key that is absent is a no-op on a mutable state, but a read-only state still
     * throws.
     */
    public void remove(SessionKey key) {
        checkMutable();
        entries.remove(key);
    }
}
