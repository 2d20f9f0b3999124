/*
 * Copies a list so that later changes to the caller's list do not reach the copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListCopier {
    private ListCopier() {
    }

    public static List<Object> copy(List<?> list) {
        return new ArrayList<>(list);
    }
}
