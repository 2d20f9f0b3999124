/*
 * The preferences operations the Dart side calls through PigeonApiHandler; options names the
 * preferences file. An allow-list of null means every key.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface PigeonApi {
    void setString(String key, String value, ResultCallback options);

    void setStringList(String key, List<?> value, ResultCallback options);

    /**
     * Takes the already encoded form, as getEncodedStringList returns it; PreferencesApi stores
     * the text unchanged, without checking for the list prefix.
     */
    void setEncodedStringList(String key, String value, ResultCallback options);

    void setBool(String key, boolean value, ResultCallback options);

    void setLong(String key, long value, ResultCallback options);

    void setDouble(String key, double value, ResultCallback options);

    String getString(String key, ResultCallback options);

    Boolean getBool(String key, ResultCallback options);

    /**
     * Answers with a Long despite the name; PreferencesApi widens a stored Integer so the cast
     * holds.
     */
    Long getInt(String key, ResultCallback options);

    Double getDouble(String key, ResultCallback options);

    List<?> getStringList(String key, ResultCallback options);

    String getEncodedStringList(String key, ResultCallback options);

    /**
     * Only keys in allowList are removed, or every key of the file when it is null.
     */
    void clear(List<?> allowList, ResultCallback options);

    Map<String, Object> getAll(List<?> allowList, ResultCallback options);

    /**
     * The keys getAll would return, under the same filter.
     */
    List<String> getKeys(List<?> allowList, ResultCallback options);
}
