/*
 * Reports a configuration error, its message made of the given parts.
 */
package unnamed;

import android.util.Log;

public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String report(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        Log.e("ErrorMessages", message.toString());
        return message.toString();
    }
}
