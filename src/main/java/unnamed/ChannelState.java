/*
 * A platform-side channel (the platform channel with kind 20, text processing with kind 22):
 * it registers a PlatformHandler of that kind on the messenger, which answers calls through
 * handler, the object that does the work (no handler: calls get no reply).
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class ChannelState {
    public Object handler;
    public final Channel channel;

    public ChannelState(BinaryMessenger messenger, String name, MessageCodec codec, int kind) {
        channel = new Channel(messenger, name, codec, null);
        channel.setMethodCallHandler(new PlatformHandler(this, kind));
    }

    /** The system bars that SystemChrome.setEnabledSystemUIOverlays lists. */
    public enum Overlay {
        TOP, BOTTOM
    }

    public static ArrayList<Overlay> decodeSystemUiOverlays(JSONArray encoded) throws JSONException, NoSuchFieldException {
        ArrayList<Overlay> overlays = new ArrayList<>();
        for (int i = 0; i < encoded.length(); i++) {
            String name = encoded.getString(i);
            if (name.equals("SystemUiOverlay.top")) {
                overlays.add(Overlay.TOP);
            } else if (name.equals("SystemUiOverlay.bottom")) {
                overlays.add(Overlay.BOTTOM);
            } else {
                throw new NoSuchFieldException("No such SystemUiOverlay: " + name);
            }
        }
        return overlays;
    }

    /** Absent entries stay null: the style then leaves that part of the window as it is. */
    public static SystemChromeStyle decodeSystemChromeStyle(JSONObject encoded) throws JSONException, NoSuchFieldException {
        return new SystemChromeStyle(
                encoded.isNull("statusBarColor") ? null : encoded.getInt("statusBarColor"),
                darkIcons(encoded, "statusBarIconBrightness"),
                encoded.isNull("systemNavigationBarColor") ? null : encoded.getInt("systemNavigationBarColor"),
                darkIcons(encoded, "systemNavigationBarIconBrightness"));
    }

    private static Boolean darkIcons(JSONObject encoded, String key) throws JSONException, NoSuchFieldException {
        if (encoded.isNull(key)) {
            return null;
        }
        String brightness = encoded.getString(key);
        if (brightness.equals("Brightness.dark") || brightness.equals("Brightness.light")) {
            return brightness.equals("Brightness.dark");
        }
        throw new NoSuchFieldException("No such Brightness: " + brightness);
    }
}
