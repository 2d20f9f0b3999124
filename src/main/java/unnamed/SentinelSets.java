/*
 * Sentinel sets compared by identity: ALL stands for every key.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SentinelSets {
    public static final Set<String> ALL = Collections.unmodifiableSet(new HashSet<>());

    private SentinelSets() {}
}
