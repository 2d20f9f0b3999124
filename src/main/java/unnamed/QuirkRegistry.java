/*
 * The camera quirks that apply to this device, by quirk class.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class QuirkRegistry {
    /** The quirk stand-ins name no devices, so no quirk is registered for this one. */
    public static final Map<Class<?>, Object> quirks = new HashMap<>();

    private QuirkRegistry() {
    }
}
