/*
 * Stand-in for gomobile's go.Seq runtime. The real one loads the Go library and counts, per
 * reference number, the Go objects that Java holds. This one keeps the Go side's objects in a
 * table (filled by the Go engine stand-in, go.x_android.GoEngine) and counts Java's references.
 */
package go;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Seq {
    /** A Java proxy for a Go object. */
    public interface Proxy {
        int incRefnum();
    }

    private static final AtomicInteger nextRefnum = new AtomicInteger(1);
    private static final Map<Integer, Object> goObjects = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> javaRefs = new ConcurrentHashMap<>();

    private Seq() {}

    /** Loads the Go side; the stand-in has nothing to load. */
    public static void touch() {}

    /** Called by a proxy when it is built for refnum. */
    public static void trackGoRef(int refnum, Proxy proxy) {
        javaRefs.merge(refnum, 1, Integer::sum);
    }

    /** Called before a proxy is handed back to Go. */
    public static void incGoRef(int refnum, Proxy proxy) {
        javaRefs.merge(refnum, 1, Integer::sum);
    }

    /** Go side: keeps value alive and names it by a new reference number. */
    public static int newGoRef(Object value) {
        int refnum = nextRefnum.getAndIncrement();
        goObjects.put(refnum, value);
        return refnum;
    }

    /** Go side: the value that refnum names. */
    public static Object goValue(int refnum) {
        Object value = goObjects.get(refnum);
        if (value == null) {
            throw new IllegalStateException("unknown Go reference " + refnum);
        }
        return value;
    }
}
