/*
 * The one wake lock held while intents marked wakeful are being delivered; syncLock guards it.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockRegistry {
    public static final Object syncLock = new Object();
    public static PowerManager.WakeLock wakeLock;

    private WakeLockRegistry() {
    }

    /** Creates the (reference-counted) lock on first use; call under syncLock. */
    public static void initWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:com.google.firebase.iid.WakeLockHolder");
            wakeLock.setReferenceCounted(true);
        }
    }
}
