/*
 * The open sessions, in the order they were opened.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SessionRegistry {
    public final Object lock = new Object();
    public final Set<Session> sessions = new LinkedHashSet<>();

    public List<Session> snapshot() {
        synchronized (lock) {
            return new ArrayList<>(sessions);
        }
    }
}
