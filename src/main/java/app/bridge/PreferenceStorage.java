/*
 * The sign-in storage over SharedPreferences, as ChannelHandler uses it: a view of the app's
 * AccountStore singleton (the same preferences and lock), loading the default account and its
 * options.
 */
package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.json.JSONException;

import java.util.concurrent.locks.ReentrantLock;

import unnamed.AccountStore;

public final class PreferenceStorage {
    private final AccountStore store;
    public final ReentrantLock lock;
    public final SharedPreferences preferences;

    private PreferenceStorage(AccountStore store) {
        this.store = store;
        this.lock = store.lock;
        this.preferences = store.prefs;
    }

    public static PreferenceStorage getInstance(Context context) {
        return new PreferenceStorage(AccountStore.getInstance(context));
    }

    /** The default account's stored JSON, or null. */
    public String loadAccount() {
        return store.getSavedDefaultAccount();
    }

    /** The default account's sign-in options, or null when none are stored or they don't parse. */
    public GoogleSignInOptions loadOptions() {
        String id = store.getValue("defaultGoogleSignInAccount");
        String json = TextUtils.isEmpty(id) ? null : store.getValue(AccountStore.buildKey("googleSignInOptions", id));
        try {
            return json == null ? null : GoogleSignInOptions.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
