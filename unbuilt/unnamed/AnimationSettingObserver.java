/*
 * Watches one system setting and pushes its current on or off state to a Flutter view. Kind 0
 * reads the global transition animation scale, and any other kind reads the secure display
 * inversion flag. Each change notification rereads the setting and calls the view's l method with
 * the stored features, except while the view's t flag is set.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public final class AnimationSettingObserver extends ContentObserver {
    public final io.flutter.view.d flutterView;
    public final int kind;
    public final io.flutter.view.d view;
    public final io.flutter.view.a accessibilityFeatures;

    public AnimationSettingObserver(io.flutter.view.d view, io.flutter.view.a accessibilityFeatures, int kind) {
        // new Handler() binds to the looper of the thread that builds this observer, so change
        // callbacks are delivered on that thread.
        super(new Handler());
        this.kind = kind;
        this.view = view;
        this.flutterView = view;
        this.accessibilityFeatures = accessibilityFeatures;
    }

    public boolean isSettingEnabled() {
        return this.kind != 0 ? this.isDarkerButtonsEnabled() : this.isRemoveAnimationsEnabled();
    }

    // Animations count as removed when the transition scale is zero.
    private boolean isRemoveAnimationsEnabled() {
        // A missing setting reads as the default 1, so an unset scale means animations stay on.
        return Settings.Global.getFloat(this.flutterView.f, "transition_animation_scale", 1f) == 0f;
    }

    private boolean isDarkerButtonsEnabled() {
        try {
            return Settings.Secure.getInt(this.flutterView.f, "accessibility_display_inversion_enabled") == 1;
        }
        catch(Settings.SettingNotFoundException ignored) {
            // A missing inversion setting counts as disabled.
            return false;
        }
    }

    @Override  // android.database.ContentObserver
    public void onChange(boolean selfChange) {
        this.onChange(selfChange, null);
    }

    @Override  // android.database.ContentObserver
    public void onChange(boolean selfChange2, Uri uri) {
        if(!this.view.t) {
            this.view.l(this.accessibilityFeatures, this.isSettingEnabled());
        }
    }
}
