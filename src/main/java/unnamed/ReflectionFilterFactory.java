/*
 * Combines a list of filter results: the first that decides wins, and when none decides,
 * reflection is allowed.
 */
package unnamed;

import java.util.List;

public final class ReflectionFilterFactory {
    private ReflectionFilterFactory() {
    }

    public static AccessFilterResult fromList(List<?> filters) {
        for (Object filter : filters) {
            if (filter != AccessFilterResult.INDECISIVE) {
                return (AccessFilterResult) filter;
            }
        }
        return AccessFilterResult.ALLOW;
    }
}
