/*
 * String helpers over the app's ErrorUtils.
 */
package common;

import unnamed.ErrorUtils;

public final class Strings {
    private Strings() {
    }

    public static String concat(String... parts) {
        return ErrorUtils.join((Object[]) parts);
    }
}
