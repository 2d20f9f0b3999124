/*
 * Where the VPN service's log lines go: the Android log under the tag "tm".
 */
package unnamed;

import android.util.Log;

public enum LogSink {
    INSTANCE;

    public static void log(String line) {
        Log.d("tm", line);
    }
}
