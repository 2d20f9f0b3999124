/*
 * An open session: it joins its registry when made, and holds the listeners to cancel and the
 * resources to close when it ends.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Session {
    public final Object lock = new Object();
    public List<Cancelable> listeners = new ArrayList<>();
    public final Resources resources = new Resources();
    public final SessionRegistry registry;

    public Session(SessionRegistry registry) {
        this.registry = registry;
        synchronized (registry.lock) {
            registry.sessions.add(this);
        }
    }

    /** The session's resources; close closes each once, logging any that fails. */
    public static final class Resources {
        public final List<AutoCloseable> items = new ArrayList<>();

        public void close() {
            for (AutoCloseable item : items) {
                try {
                    item.close();
                } catch (Exception e) {
                    Log.w("Session", "Failed to close a session resource", e);
                }
            }
            items.clear();
        }
    }
}
