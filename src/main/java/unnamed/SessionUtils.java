/*
 * Turns an attribution state into its bit mask: 1 for app sources, 2 for web sources.
 */
package unnamed;

public final class SessionUtils {
    private SessionUtils() {
    }

    public static Object toMask(AttributionState state) {
        switch (state) {
            case APP:
                return 1;
            case WEB:
                return 2;
            case APP_AND_WEB:
                return 3;
            default:
                return 0;
        }
    }
}
