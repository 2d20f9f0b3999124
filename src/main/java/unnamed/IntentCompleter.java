/*
 * Runs when a wakeful intent's delivery has completed (kind 21): clears the intent's wakeful mark
 * and releases the wake lock it held, once.
 */
package unnamed;

import android.content.Intent;

import java.util.function.Consumer;

public final class IntentCompleter implements Consumer<TaskImpl> {
    private static final String WAKEFUL = "com.google.firebase.iid.WakeLockHolder.wakefulintent";
    private final Intent intent;
    public final int kind;

    public IntentCompleter(Intent intent, int kind) {
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public void accept(TaskImpl done) {
        synchronized (WakeLockRegistry.syncLock) {
            if (WakeLockRegistry.wakeLock != null && intent.getBooleanExtra(WAKEFUL, false)) {
                intent.putExtra(WAKEFUL, false);
                WakeLockRegistry.wakeLock.release();
            }
        }
    }
}
