/*
 * Reads settings version 3: "cache_duration" seconds (default 3600), "expires_at" (default now
 * plus the cache duration) and "features"."collect_reports" (default true).
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsTransformV3 implements SettingsTransform {
    public final int kind;

    public SettingsTransformV3(int kind) {
        this.kind = kind;
    }

    @Override
    public AppSettings parse(BufferPool clock, JSONObject json) throws JSONException {
        int cacheDuration = json.optInt("cache_duration", 3600);
        long expiresAt = json.has("expires_at") ? json.getLong("expires_at") : clock.currentTimeMillis() + cacheDuration * 1000L;
        JSONObject features = json.optJSONObject("features");
        return new AppSettings(cacheDuration, expiresAt, features == null || features.optBoolean("collect_reports", true));
    }
}
