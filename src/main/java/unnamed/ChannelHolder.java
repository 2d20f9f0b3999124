/*
 * A named message channel and the codec its messages travel in. getInstance gives the app-wide
 * holder, which also remembers whether the app may hold wake locks.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class ChannelHolder {
    private static ChannelHolder instance;
    public final String name;
    public final MessageCodec codec;
    private Boolean wakeLockPermission;

    public ChannelHolder(String name, MessageCodec codec) {
        this.name = name;
        this.codec = codec;
    }

    public static synchronized ChannelHolder getInstance() {
        if (instance == null) {
            instance = new ChannelHolder(null, null);
        }
        return instance;
    }

    /** Asked once, then remembered. */
    public synchronized boolean hasWakeLockPermission(Context context) {
        if (wakeLockPermission == null) {
            wakeLockPermission = context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED;
        }
        return wakeLockPermission;
    }
}
