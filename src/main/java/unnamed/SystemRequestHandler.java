/*
 * Carries out the platform channel's requests on the activity of its PlatformController:
 * haptic feedback, system UI modes and overlays, and reading the clipboard.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.List;

/**
 * Carries out platform requests on plugin.activity. The UI-mode and overlay requests compute View
 * system UI flags, store them in plugin.overlayFlags and then call updateSystemUiOverlays, so the
 * flags are set before the controller applies them. Haptics go straight to the decor view, and
 * clipboard reads go straight to ClipboardManager.
 */
public final class SystemRequestHandler {
    public final PlatformController plugin;

    public SystemRequestHandler(PlatformController plugin) {
        this.plugin = plugin;
    }

    public void vibrateHapticFeedback(HapticFeedbackType type) {
        View view = plugin.activity.getWindow().getDecorView();
        switch (type) {
            case LIGHT_IMPACT:
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                break;
            case MEDIUM_IMPACT:
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                break;
            case HEAVY_IMPACT:
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                break;
            case SELECTION_CLICK:
                view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                break;
            default:
                // Any type not listed above falls back to a long-press feedback.
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                break;
        }
    }

    public void showSystemUiMode(SystemUiMode mode) {
        // The layout flags let content lay out behind the bars while the bars stay visible; hidden
        // adds the flags that also hide both bars.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int hidden = layout | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        switch (mode) {
            case LEAN_BACK:
                plugin.overlayFlags = hidden;
                break;
            case IMMERSIVE:
                plugin.overlayFlags = hidden | View.SYSTEM_UI_FLAG_IMMERSIVE;
                break;
            case IMMERSIVE_STICKY:
                plugin.overlayFlags = hidden | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            default:
                // Any other mode keeps only the layout flags, so both bars show while content
                // still lays out behind them.
                plugin.overlayFlags = layout;
                break;
        }
        plugin.updateSystemUiOverlays();
    }

    /** Shows the listed bars and hides the others. */
    public void showSystemOverlays(List<ChannelState.Overlay> overlays) {
        // Starts from both bars hidden in sticky immersive mode and clears flags for each bar that
        // is listed, so an empty list hides both bars.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (overlays.contains(ChannelState.Overlay.TOP)) {
            flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (overlays.contains(ChannelState.Overlay.BOTTOM)) {
            // The bottom bar also clears the layout-hide-navigation flag, while the top bar keeps
            // its layout-fullscreen flag.
            flags &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        plugin.overlayFlags = flags;
        plugin.updateSystemUiOverlays();
    }

    /**
     * The clipboard's text, or null when it holds none; a requested format other than plain text
     * that the clip does not carry also gives null.
     */
    public CharSequence getClipboardData(ClipboardContentFormat format) {
        ClipboardManager clipboard = (ClipboardManager) plugin.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        // A null format skips the MIME check and behaves like plain text; only the first item is
        // read.
        if (clip == null || clip.getItemCount() == 0 || (format != null && format != ClipboardContentFormat.PLAIN_TEXT && !clip.getDescription().hasMimeType(format.mimeType))) {
            return null;
        }
        ClipData.Item item = clip.getItemAt(0);
        // Raw text wins; otherwise coerceToText turns the item, for example a URI or an intent,
        // into text.
        return item.getText() != null ? item.getText() : item.coerceToText(plugin.activity);
    }
}
