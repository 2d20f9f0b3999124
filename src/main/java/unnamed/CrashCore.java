/*
 * The crash reporter's core: when it started, the worker whose queue runs its writes, and the
 * breadcrumb log that a crash report carries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CrashCore {
    public final long startTime;
    public final Worker worker = new Worker();
    /** Entries of the form "millisecondsSinceStart message", oldest first. */
    public final List<String> breadcrumbs = Collections.synchronizedList(new ArrayList<>());

    public CrashCore(long startTime) {
        this.startTime = startTime;
    }

    /** The background worker; its queue runs the core's writes one at a time. */
    public static final class Worker {
        public final SerialQueue queue = new SerialQueue();
    }
}
