/*
 * Makes the default implementation of a collection or map interface, by kind: 0 and 1 an
 * insertion-ordered map, 2 a sorted set, 3 an insertion-ordered set, 4 a double-ended queue,
 * 5 a list, 6 a concurrent sorted map, 7 a concurrent map.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class DefaultImplCreator implements ObjectConstructor {
    public final int kind;

    public DefaultImplCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        switch (kind) {
            case 2:
                return new TreeSet<>();
            case 3:
                return new LinkedHashSet<>();
            case 4:
                return new ArrayDeque<>();
            case 5:
                return new ArrayList<>();
            case 6:
                return new ConcurrentSkipListMap<>();
            case 7:
                return new ConcurrentHashMap<>();
            default:
                return new LinkedHashMap<>();
        }
    }
}
