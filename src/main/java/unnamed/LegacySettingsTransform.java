/*
 * The fallback for unknown settings versions: the default settings, whatever the document holds.
 * HANDLER is its shared instance, also the first entry of the kind 2 handler table.
 */
package unnamed;

import org.json.JSONObject;

public final class LegacySettingsTransform implements SettingsTransform, HandlerEntry {
    public static final LegacySettingsTransform HANDLER = new LegacySettingsTransform(0);
    public final int kind;

    public LegacySettingsTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public AppSettings parse(BufferPool clock, JSONObject json) {
        return new AppSettings(3600, clock.currentTimeMillis() + 3600 * 1000L, true);
    }
}
