/*
 * Tells the framework, with "SystemChrome.systemUIChange" on the platform channel, whether the
 * system bars are showing after the system UI visibility changed.
 */
package unnamed;

import android.view.View;

import java.util.Collections;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final PlatformController plugin;
    final View decorView;

    public SystemUiVisibilityListener(PlatformController plugin, View decorView) {
        this.plugin = plugin;
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        boolean overlaysVisible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        decorView.post(() -> plugin.platformChannel.channel.invokeMethod("SystemChrome.systemUIChange", Collections.singletonList(overlaysVisible)));
    }
}
