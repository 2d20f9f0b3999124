/*
 * The reply lists of a message handler: a success is [result], an error the list of its parts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ResultWrapper {
    private ResultWrapper() {
    }

    public static List<Object> wrap(Object result) {
        List<Object> reply = new ArrayList<>();
        reply.add(result);
        return reply;
    }

    public static List<Object> wrapAll(Object[] parts) {
        return new ArrayList<>(Arrays.asList(parts));
    }
}
