/*
 * Makes an empty sorted map.
 */
package unnamed;

import java.util.TreeMap;

/**
 * Each construct call returns a new empty TreeMap, which orders keys by their natural ordering.
 */
public final class SortedMapCreator implements ObjectConstructor {
    public final int kind;

    public SortedMapCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        return new TreeMap<>();
    }
}
