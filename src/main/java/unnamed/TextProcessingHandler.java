/*
 * Text processing through the activities that answer Intent.ACTION_PROCESS_TEXT: lists them by
 * id (their activity name) with their labels, and runs one on a text; the processed text, or null
 * when none comes back, answers the call once the activity result arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;

public final class TextProcessingHandler {
    final PackageManager packageManager;
    final HashMap<String, ResolveInfo> resolveInfosById = new HashMap<>();
    final HashMap<Integer, ChannelResult> requestsByCode = new HashMap<>();
    public Activity activity;

    public TextProcessingHandler(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public HashMap<String, String> queryTextActions() {
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        HashMap<String, String> actions = new HashMap<>();
        resolveInfosById.clear();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            String id = info.activityInfo.name;
            resolveInfosById.put(id, info);
            actions.put(id, info.loadLabel(packageManager).toString());
        }
        return actions;
    }

    public void processTextAction(String id, String text, boolean readOnly, ChannelResult result) {
        if (activity == null) {
            throw new IllegalStateException("Plugin not bound to an Activity");
        }
        ResolveInfo info = resolveInfosById.get(id);
        if (info == null) {
            result.error("error", "Text processing activity not found", null);
            return;
        }
        int requestCode = result.hashCode() & 0xFFFF;
        requestsByCode.put(requestCode, result);
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The host activity's result callback; returns whether the result was one of ours. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelResult result = requestsByCode.remove(requestCode);
        if (result == null) {
            return false;
        }
        result.success(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(Intent.EXTRA_PROCESS_TEXT) : null);
        return true;
    }
}
