/*
 * Error log lines of the camera state machine and the key-parameter builders.
 */
package unnamed;

import android.util.Log;

public final class Logs {
    private static final String TAG = "Logs";

    private Logs() {
    }

    public static void logMessage(String message) {
        Log.e(TAG, message);
    }

    /** Logs the prefix followed by the value. */
    public static void logWithValue(Object value, String prefix) {
        Log.e(TAG, prefix + value);
    }
}
