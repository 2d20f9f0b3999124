/*
 * Log helper.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /**
     * Unlike e, this passes the throwable so Android's log records its stack trace; every method
     * here forwards tag and text to android.util.Log unchanged.
     */
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
