/*
 * Turns a settings JSON document into AppSettings; clock gives the current time.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsTransform {
    AppSettings parse(BufferPool clock, JSONObject json) throws JSONException;
}
