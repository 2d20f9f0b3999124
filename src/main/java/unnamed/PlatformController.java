/*
 * The platform side of the platform channel on one activity: system UI overlays and chrome
 * style, back handling, and the channel to tell the framework of system UI changes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public final class PlatformController {
    public final Activity activity;
    public final BackDispatcher backDelegate;
    public final ChannelState platformChannel;
    /** View.SYSTEM_UI_FLAG_* flags of the chosen mode or overlays; 0 shows both bars. */
    public int overlayFlags;
    public SystemChromeStyle currentStyle;

    public PlatformController(Activity activity, ChannelState platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        this.backDelegate = new BackDispatcher(activity);
    }

    public void updateSystemUiOverlays() {
        activity.getWindow().getDecorView().setSystemUiVisibility(overlayFlags);
        if (currentStyle != null) {
            setSystemChromeStyle(currentStyle);
        }
    }

    public void setSystemChromeStyle(SystemChromeStyle style) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (style.statusBarDarkIcons != null) {
            flags = style.statusBarDarkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (style.navigationBarDarkIcons != null) {
            flags = style.navigationBarDarkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        if (style.statusBarColor != null) {
            window.setStatusBarColor(style.statusBarColor);
        }
        if (style.navigationBarColor != null) {
            window.setNavigationBarColor(style.navigationBarColor);
        }
        currentStyle = style;
    }
}
