/*
 * The stored sign-in state, in the "com.google.android.gms.signin" preferences: the default
 * account's id and, per account, its account and options JSON under buildKey(prefix, id).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public final class AccountStore {
    private static final ReentrantLock sLock = new ReentrantLock();
    private static AccountStore sInstance;
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences prefs;

    private AccountStore(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static AccountStore getInstance(Context context) {
        sLock.lock();
        try {
            if (sInstance == null) {
                sInstance = new AccountStore(context.getApplicationContext());
            }
            return sInstance;
        } finally {
            sLock.unlock();
        }
    }

    public static String buildKey(String prefix, String id) {
        return prefix + ":" + id;
    }

    public String getValue(String key) {
        lock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

    /** The default account's stored JSON, or null when there is none. */
    public String getSavedDefaultAccount() {
        String id = getValue("defaultGoogleSignInAccount");
        return TextUtils.isEmpty(id) ? null : getValue(buildKey("googleSignInAccount", id));
    }
}
