/*
 * The preferences plugin's store, over Android SharedPreferences. Strings, booleans and longs are
 * kept as they are; a string list is kept as LIST_PREFIX plus its JSON array (the "encoded" form,
 * which the Dart side may also send ready-made), and a double as DOUBLE_PREFIX plus its text, since
 * SharedPreferences holds neither. Getters give the decoded value, and a value of another type
 * than asked for fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PreferencesApi implements PigeonApi {
    /**
     * Prefixes that mark the two types SharedPreferences cannot hold; decode strips them, and
     * setString refuses values that start with either.
     */
    public static final String LIST_PREFIX = "StringList!";
    public static final String DOUBLE_PREFIX = "Double!";
    private final Context context;

    public PreferencesApi(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences(ResultCallback options) {
        // Without a file name the app's default-named file is used: package name p gives
        // "p_preferences", opened in private mode.
        String name = options.fileName != null ? options.fileName : context.getPackageName() + "_preferences";
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Object decode(Object stored) {
        if (stored instanceof String) {
            String text = (String) stored;
            if (text.startsWith(LIST_PREFIX)) {
                try {
                    // The text after the prefix is parsed as a JSON array, for example
                    // StringList!["a","b"] gives [a, b]; malformed JSON becomes
                    // IllegalStateException.
                    JSONArray array = new JSONArray(text.substring(LIST_PREFIX.length()));
                    List<String> list = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    return list;
                } catch (JSONException e) {
                    throw new IllegalStateException("Corrupt string list: " + text, e);
                }
            }
            if (text.startsWith(DOUBLE_PREFIX)) {
                // For example Double!1.5 gives 1.5; text that is not a number throws
                // NumberFormatException.
                return Double.valueOf(text.substring(DOUBLE_PREFIX.length()));
            }
        } else if (stored instanceof Integer) {
            // Ints and floats written by other code are widened, so the Long and Double casts in
            // getInt and getDouble still hold.
            return ((Integer) stored).longValue();
        } else if (stored instanceof Float) {
            return ((Float) stored).doubleValue();
        }
        // Booleans, longs, plain strings and other values pass through unchanged; a missing key
        // gives null, so every getter returns null for it.
        return stored;
    }

    private Object get(String key, ResultCallback options) {
        // Reading through getAll lets one path take any stored type and decode it, instead of a
        // typed getter per kind.
        return decode(preferences(options).getAll().get(key));
    }

    /** A string that starts with a prefix would read back as a list or a double, so it is refused. */
    @Override
    public void setString(String key, String value, ResultCallback options) {
        if (value.startsWith(LIST_PREFIX) || value.startsWith(DOUBLE_PREFIX)) {
            throw new IllegalArgumentException("StorageError: the string starts with a reserved prefix");
        }
        // apply commits in memory at once and writes to disk in the background, so no result or
        // failure is reported here.
        preferences(options).edit().putString(key, value).apply();
    }

    @Override
    public void setStringList(String key, List<?> value, ResultCallback options) {
        // new JSONArray(value) renders the list; for example [a, b] is stored as
        // StringList!["a","b"].
        preferences(options).edit().putString(key, LIST_PREFIX + new JSONArray(value)).apply();
    }

    @Override
    public void setEncodedStringList(String key, String value, ResultCallback options) {
        // Stored as sent; text without LIST_PREFIX reads back as a plain string, not a list.
        preferences(options).edit().putString(key, value).apply();
    }

    @Override
    public void setBool(String key, boolean value, ResultCallback options) {
        preferences(options).edit().putBoolean(key, value).apply();
    }

    @Override
    public void setLong(String key, long value, ResultCallback options) {
        preferences(options).edit().putLong(key, value).apply();
    }

    @Override
    public void setDouble(String key, double value, ResultCallback options) {
        // Double's string form keeps the exact value, so 1.5 becomes Double!1.5 and decode parses
        // it back to the same double.
        preferences(options).edit().putString(key, DOUBLE_PREFIX + value).apply();
    }

    @Override
    public String getString(String key, ResultCallback options) {
        return (String) get(key, options);
    }

    @Override
    public Boolean getBool(String key, ResultCallback options) {
        return (Boolean) get(key, options);
    }

    @Override
    public Long getInt(String key, ResultCallback options) {
        return (Long) get(key, options);
    }

    @Override
    public Double getDouble(String key, ResultCallback options) {
        return (Double) get(key, options);
    }

    @Override
    public List<?> getStringList(String key, ResultCallback options) {
        return (List<?>) get(key, options);
    }

    /** The stored encoded form of a string list; null when the key holds no list. */
    @Override
    public String getEncodedStringList(String key, ResultCallback options) {
        Object stored = preferences(options).getAll().get(key);
        // Gives the stored text with its prefix still on, not the decoded list; any other stored
        // type or a missing key gives null.
        return stored instanceof String && ((String) stored).startsWith(LIST_PREFIX) ? (String) stored : null;
    }

    @Override
    public void clear(List<?> allowList, ResultCallback options) {
        SharedPreferences preferences = preferences(options);
        SharedPreferences.Editor editor = preferences.edit();
        // Removals gather in one editor over the keys present now and take effect together with
        // the single apply below.
        for (String key : preferences.getAll().keySet()) {
            if (allowList == null || allowList.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    @Override
    public Map<String, Object> getAll(List<?> allowList, ResultCallback options) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences(options).getAll().entrySet()) {
            // allowList.contains compares by equals, so only string entries can match a key.
            if (allowList == null || allowList.contains(entry.getKey())) {
                values.put(entry.getKey(), decode(entry.getValue()));
            }
        }
        return values;
    }

    @Override
    public List<String> getKeys(List<?> allowList, ResultCallback options) {
        // Keys come from a HashMap, so their order is unspecified.
        return new ArrayList<>(getAll(allowList, options).keySet());
    }
}
