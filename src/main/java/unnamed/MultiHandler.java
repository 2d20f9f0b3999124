/*
 * Bundles many unrelated roles into one class: the integer kind set at construction decides what
 * the single delegate field holds and which branch of each shared interface method runs. One group
 * reads notification parameters from a copied Bundle, resolving every "gcm.n." key with a fallback
 * to the "gcm.notification." spelling and turning strings into ints, longs, JSON arrays, light
 * settings and vibration timings. Another group turns content and document Uris into file system
 * paths, either by querying the "_data" column or by copying the stream into the app's cache or
 * files directory. Other roles fill a camera config map with preview defaults, frame a
 * length-delimited protobuf field, send a binder transaction, forward future results, and answer
 * permission and platform-view method calls. Callers may use only the methods that match the kind
 * they built, because every method casts delegate without checking.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import futures.Completer;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every role's interface is implemented at once. Which methods mean anything for a given object
 * depends on kind and on the runtime type of delegate.
 */
public class MultiHandler implements OutcomeCallback, EventBreadcrumbRegistry, BinderCall, ValueSupplier, PermissionReply,
        MutableConfigHolder, CompleterAttacher, ChannelCallHandler, UseConfigBuilder, OutputConfigBuilder, LazyHolder,
        AnalyticsEventSink, OwnerSupplier {

    /**
     * No method in this class writes this slot. Because it is volatile, a write made on one thread
     * is seen by readers on other threads.
     */
    public static volatile MultiHandler instance;
    /**
     * One shared instance, created when the class loads and never replaced, since the field is
     * final.
     */
    public static final hn4 helper = new hn4();
    // Selects which role this instance plays; most methods switch on it.
    public int kind;
    /**
     * The one payload for all roles, such as a ConfigMap, Bundle, BaseActivity, proto writer or
     * result sink. Each method casts it to the type its role expects, so calling a method that
     * does not match the kind fails with ClassCastException.
     */
    public Object delegate;

    @Override
    public ViewTypeKey createView() {
        // Valid only while delegate is a ConfigMap, as it is for kind 19 and for maps passed to
        // the ConfigMap constructor.
        return new PreviewConfig(ConfigSnapshot.of((ConfigMap) delegate));
    }

    /**
     * Writes the same index under both the primary and secondary keys, so the two always agree
     * after this call. Returns this so setters can be chained.
     */
    @Override
    public Object setIndex(int index) {
        ((ConfigMap) delegate).insert(SizeKeys.PRIMARY_INDEX, index);
        ((ConfigMap) delegate).insert(SizeKeys.SECONDARY_INDEX, index);
        return this;
    }

    /**
     * Stores the size under TARGET_SIZE and returns this for chaining; an earlier value under that
     * key is replaced.
     */
    @Override
    public Object setSize(Size size) {
        ((ConfigMap) delegate).insert(SizeKeys.TARGET_SIZE, size);
        return this;
    }

    @Override
    public ConfigMap getConfig() {
        return (ConfigMap) delegate;
    }

    @Override
    public Owner getOwner() {
        return (Owner) delegate;
    }

    /**
     * Links writer and handler both ways: the writer's handler field points back here, so code that
     * holds only the writer can still reach writeMessage.
     */
    public MultiHandler(ProtoWriter protoWriter) {
        this.kind = 29;
        this.delegate = protoWriter;
        protoWriter.handler = this;
    }

    /**
     * Frames a length-delimited field. It passes the field number with 2, the protobuf wire type
     * for length-delimited data, to writeTag. It then writes the computed message size through
     * writeVarint and lets the schema write the body back through this handler. The size must come
     * before the body so that a reader knows how many bytes follow.
     */
    public void writeMessage(int fieldNumber, Object message, MessageSchema messageSchema) throws IOException {
        ProtoMessage protoMessage = (ProtoMessage) message;
        ProtoWriter protoWriter = (ProtoWriter) this.delegate;
        protoWriter.writeTag(fieldNumber, 2);
        protoWriter.writeVarint(protoMessage.getSerializedSize());
        messageSchema.writeTo(protoMessage, this);
    }

    @Override
    public void accept(Object receiver, Object replyTarget) {
        // Expects delegate to be a RemoteClient; receiver is the ServiceClient whose service
        // receives the call and replyTarget is where the reply goes.
        RemoteClient client = (RemoteClient) this.delegate;
        ServiceClient serviceClient = (ServiceClient) receiver;
        ResultBinder binder = new ResultBinder(0, client, (ResultSource) replyTarget);
        RemoteService service = (RemoteService) serviceClient.getService();
        ParcelPayload payload = PayloadFactory.create();
        String clientName = client.clientName;
        Parcel parcel = service.obtainData();
        // The write order (binder, client name, payload) must match the order the receiving side
        // reads in. The ResultBinder carries the reply back to replyTarget.
        parcel.writeStrongBinder(binder);
        parcel.writeString(clientName);
        ParcelHelper.write(parcel, payload);
        // Sends the filled parcel as transaction code 2.
        service.transact(parcel, 2);
    }

    public MultiHandler(CameraCaptureSession cameraCaptureSession, Handler handler) {
        this.kind = 4;
        // From API 28 the session is wrapped in SessionCompat28 on its own. Older versions pair it
        // with a HandlerDispatcher built from the given handler.
        this.delegate = Build.VERSION.SDK_INT >= 28 ? new SessionCompat28(cameraCaptureSession, null) : new TaggedHolder(cameraCaptureSession, new CaptureSessionState(handler));
    }

    /**
     * Kind 19 over a map the caller supplies. Defaults are applied at once, so a map with an
     * incompatible target class fails inside the constructor.
     */
    public MultiHandler(ConfigMap configMap) {
        this.kind = 19;
        this.delegate = configMap;
        applyPreviewDefaults(configMap);
    }

    /**
     * Accepts a map whose target class is unset or already TargetClass. Mode is always overwritten
     * with PREVIEW. A name is added only when none exists, and output mode is set to 2 only while
     * it still holds the -1 default. For example, a map with output mode 1 keeps 1, while an empty
     * map gets 2 and a name made of the canonical class name, "-" and a random UUID.
     */
    private void applyPreviewDefaults(ConfigMap configMap) {
        ConfigKey targetClassKey = ConfigKeys.TARGET_CLASS;
        Class<?> targetClass = (Class) configMap.retrieve(targetClassKey, null);
        if (targetClass == null || targetClass.equals(TargetClass.class)) {
            configMap.insert(ViewTypeKey.MODE, PreviewMode.PREVIEW);
            configMap.insert(targetClassKey, TargetClass.class);
            ConfigKey targetNameKey = ConfigKeys.TARGET_NAME;
            if (configMap.retrieve(targetNameKey, null) == null) {
                configMap.insert(targetNameKey, TargetClass.class.getCanonicalName() + "-" + UUID.randomUUID());
            }
            ConfigKey outputModeKey = SizeKeys.OUTPUT_MODE;
            if (((Integer) configMap.retrieve(outputModeKey, -1)).intValue() == -1) {
                configMap.insert(outputModeKey, 2);
                return;
            }
            return;
        }
        // Any other target class is rejected through Failures.raise with this handler and the
        // class in the message.
        Failures.raise("Invalid target class configuration for ", this, ": ", targetClass);
        throw null;
    }

    /**
     * Picks the delegate from the kind alone. Kinds 7 and 21 take quirk objects from
     * QuirkRegistry, kind 15 builds a map, kind 19 builds a config map with preview defaults, and
     * every other kind gets an empty HashSet.
     */
    public MultiHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                this.delegate = (SmallDisplaySizeQuirk) QuirkRegistry.quirks.get(SmallDisplaySizeQuirk.class);
                return;
            case 15:
                // The third argument true makes the map access-ordered, so iteration runs from
                // least to most recently accessed entry rather than in insertion order.
                this.delegate = new LinkedHashMap<>(0, 0.75F, true);
                return;
            case 19: {
                ConfigMap configMap = ConfigMap.create();
                this.delegate = configMap;
                applyPreviewDefaults(configMap);
                return;
            }
            case 21: {
                this.delegate = (ExtraCroppingQuirk) QuirkRegistry.quirks.get(ExtraCroppingQuirk.class);
                return;
            }
            default:
                this.delegate = new HashSet<>();
                return;
        }
    }

    /**
     * Queries only the "_data" column with the given selection and returns the first row's value.
     * It returns null when the cursor is null or empty. The finally block closes the cursor on
     * every path, including the early return and a failing getColumnIndexOrThrow.
     */
    public static String getDataColumn(BaseActivity baseActivity, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = baseActivity.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Resolution order: a literal value under key wins. Otherwise the "_loc_key" entry names a
     * string resource in package packageName, formatted with the "_loc_args" entries when they
     * exist. The method returns null when there is no key, the resource is missing, or the
     * arguments do not fill the format. For example, "gcm.n.title" with no literal, loc key
     * "count_msg" and args ["3"] returns count_msg formatted with "3".
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String param = getParam(key);
        if (!TextUtils.isEmpty(param)) {
            return param;
        }
        String locKey = getLocKey(key);
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }
        // Resources.getIdentifier returns 0 when no resource of that name and type exists in the
        // package.
        int identifier = resources.getIdentifier(locKey, "string", packageName);
        if (identifier == 0) {
            Log.w("NotificationParams", new StringBuilder(stripGcmPrefix(key.concat("_loc_key"))).append(" resource not found: ").append(key).append(" Default value will be used.").toString());
            return null;
        }
        Object[] locArgs = getLocArgs(key);
        // Null means no "_loc_args" entry at all. An empty JSON array still gives a non-null,
        // zero-length array and takes the formatted path below.
        if (locArgs == null) {
            return resources.getString(identifier);
        }
        try {
            return resources.getString(identifier, locArgs);
        } catch (MissingFormatArgumentException e) {
            Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(locArgs) + " Default value will be used.", e);
            return null;
        }
    }

    /**
     * True only when one spelling of the key holds exactly "1". Unlike getBoolean, the value
     * "true" does not count here.
     */
    public static boolean isErrorFlagSet(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    private final void ignoreError(Throwable e) {}

    /**
     * Accepts "1", or "true" in any letter case, because Boolean.parseBoolean ignores case. A
     * missing key gives null, which parseBoolean treats as false.
     */
    public boolean getBoolean(String key) {
        String param = getParam(key);
        return "1".equals(param) || Boolean.parseBoolean(param);
    }

    /**
     * Returns null both for a missing or empty value and for one that is not an integer, so
     * callers cannot tell the two apart. Only the parse failure is logged.
     */
    public Integer getInteger(String key) {
        String param = getParam(key);
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            return Integer.parseInt(param);
        } catch (NumberFormatException e) {
            Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(key) + "(" + param + ") into an int");
            return null;
        }
    }

    /**
     * A missing or empty value returns null without logging; malformed JSON is logged and also
     * returns null.
     */
    public JSONArray getJsonArray(String key) {
        String param = getParam(key);
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            return new JSONArray(param);
        } catch (JSONException e) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(key) + ": " + param + ", falling back to default");
            return null;
        }
    }

    /**
     * Expects exactly three entries: a color string and two ints read with optInt, which turns a
     * non-numeric entry into 0. For example, ["#FF0000", 100, 200] gives the opaque red int
     * 0xFFFF0000 followed by 100 and 200. Any other length raises JSONException, which is logged
     * and returns null.
     */
    public int[] getLightSettings() {
        JSONArray jsonArray = getJsonArray("gcm.n.light_settings");
        if (jsonArray == null) {
            return null;
        }
        try {
            if (jsonArray.length() != 3) {
                throw new JSONException("lightSettings don't have all three fields");
            }
            int[] lightSettings = new int[3];
            // Color.parseColor throws IllegalArgumentException for an unknown color string. That
            // exception, like the rejected parsed value below, is caught by the second handler.
            int parseColor = Color.parseColor(jsonArray.optString(0));
            if (parseColor != Color.BLACK) {
                lightSettings[0] = parseColor;
                lightSettings[1] = jsonArray.optInt(1);
                lightSettings[2] = jsonArray.optInt(2);
                return lightSettings;
            }
            throw new IllegalArgumentException("Transparent color is invalid");
        } catch (JSONException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArray + ". Skipping setting LightSettings");
            return null;
        } catch (IllegalArgumentException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArray + ". " + e.getMessage() + ". Skipping setting LightSettings");
            return null;
        }
    }

    /**
     * Converts each element with optString, so the number 5 becomes "5". The result is always a
     * String array, whatever types the JSON held.
     */
    public Object[] getLocArgs(String key) {
        JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));
        if (jsonArray == null) {
            return null;
        }
        int length = jsonArray.length();
        String[] args = new String[length];
        for (int i = 0; i < length; i++) {
            args[i] = jsonArray.optString(i);
        }
        return args;
    }

    public String getLocKey(String key) {
        return getParam(key.concat("_loc_key"));
    }

    /**
     * Same contract as getInteger but parses a long. A missing value and an unparsable one both
     * return null.
     */
    public Long getEventTime() {
        String param = getParam("gcm.n.event_time");
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            return Long.parseLong(param);
        } catch (NumberFormatException e) {
            Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix("gcm.n.event_time") + "(" + param + ") into a long");
            return null;
        }
    }

    /**
     * Removes the six-character "gcm.n." prefix for log messages; for example "gcm.n.title"
     * becomes "title". Other strings pass through unchanged.
     */
    public static String stripGcmPrefix(String key) {
        return key.startsWith("gcm.n.") ? key.substring(6) : key;
    }

    /**
     * Converts the entry's nanosecond timestamp to milliseconds for Date; for example
     * 1,500,000,000 ns becomes 1,500 ms. The line is written to stderr and flushed at once.
     */
    public static void reportLoggingError(String message, LogRecordData entry) {
        StringBuilder builder = new StringBuilder();
        Date date = new Date(entry.timestampNanos / 1000000L);
        // A new SimpleDateFormat is made on each call because instances of that class must not be
        // shared across threads. It uses the device's default locale and time zone.
        builder.append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date));
        builder.append(": logging error [");
        SiteInfo site = entry.logSite;
        // Without a log site nothing is printed. The message is handed to
        // io.sentry.Preconditions.throwIllegalState instead.
        if (site != null) {
            SiteFormatter.append(1, site, builder);
            StringBuilder line = builder.append("]: ").append(message);
            System.err.println(line);
            System.err.flush();
            return;
        }
        io.sentry.Preconditions.throwIllegalState("cannot request log site information prior to postProcess()");
    }

    // Falls back to the legacy "gcm.notification." prefix when the "gcm.n." key is absent.
    public String getParam(String key) {
        // Example: when "gcm.n.title" is absent and "gcm.notification.title" is present, the
        // second key is read. When neither is present, the original key is read and getString
        // returns null. Keys without the "gcm.n." prefix are looked up as given.
        String lookupKey = key;
        if (!((Bundle) this.delegate).containsKey(key) && key.startsWith("gcm.n.")) {
            String legacyKey = !key.startsWith("gcm.n.") ? key : key.replace("gcm.n.", "gcm.notification.");
            if (((Bundle) this.delegate).containsKey(legacyKey)) {
                lookupKey = legacyKey;
            }
        }
        return ((Bundle) this.delegate).getString(lookupKey);
    }

    /**
     * Needs at least two entries, so [100] is rejected while [0, 100, 50] becomes {0, 100, 50}.
     * optLong reads a non-numeric entry as 0 rather than failing.
     */
    public long[] getVibrateTimings() {
        JSONArray jsonArray = getJsonArray("gcm.n.vibrate_timings");
        if (jsonArray == null) {
            return null;
        }
        try {
            if (jsonArray.length() <= 1) {
                throw new JSONException("vibrateTimings have invalid length");
            }
            int length = jsonArray.length();
            long[] timings = new long[length];
            for (int i = 0; i < length; i++) {
                timings[i] = jsonArray.optLong(i);
            }
            return timings;
        } catch (JSONException | NumberFormatException e) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + jsonArray + ". Skipping setting vibrateTimings.");
            return null;
        }
    }

    /**
     * Copies the stream into the cache directory under the provider's display name. Only the last
     * path component of that name is kept, because of File.getName. A failed copy returns null.
     */
    public String copyUriToCacheFile(Uri uri) {
        Cursor cursor;
        BaseActivity baseActivity = (BaseActivity) this.delegate;
        cursor = baseActivity.getContentResolver().query(uri, null, null, null, null);

        int columnIndex = cursor.getColumnIndex("_display_name");
        cursor.getColumnIndex("_size");
        cursor.moveToFirst();
        String displayName = cursor.getString(columnIndex);
        cursor.close();
        File file = new File(baseActivity.getCacheDir(), new File(displayName).getName());
        try (InputStream inputStream = baseActivity.getContentResolver().openInputStream(uri);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // The buffer must not be empty, or read() would never make progress.
            byte[] buffer = new byte[Math.max(1024, Math.min(inputStream.available(), 1048576))];
            // The buffer holds available() bytes clamped to the range 1024 to 1048576: 0 gives
            // 1024, 5000 gives 5000 and 5,000,000 gives 1048576. Each pass writes only the count
            // actually read, because a short read leaves old bytes in the rest of the buffer.
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    Log.e("File Size", "Size " + file.length());
                    Log.e("File Path", "Path " + file.getPath());
                    Log.e("File Size", "Size " + file.length());
                    return file.getPath();
                }
            }
        } catch (Exception exception) {
            Log.e("Exception", "Copy failed", exception);
            return null;
        }
    }

    /**
     * Produces {"name": name, "parameters": {...}} with one entry per bundle key. For example, the
     * name "click" with a bundle holding id=3 gives {"name":"click","parameters":{"id":3}}.
     */
    public static String buildEventJson(String name, Bundle bundle) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    /**
     * An empty subdirectory puts the copy directly in the files directory. Otherwise the copy goes
     * into the subdirectory named by it, which is created with a single-level mkdir if missing. For
     * example, "userfiles" and display name "a/b.pdf" give filesDir/userfiles/b.pdf. A failed copy
     * is logged and returns null.
     */
    public String copyUriToFilesDir(Uri uri, String subdirectory) {
        BaseActivity baseActivity = (BaseActivity) this.delegate;
        Cursor cursor = baseActivity.getContentResolver().query(uri, new String[]{"_display_name", "_size"}, null, null, null);
        int columnIndex = cursor.getColumnIndex("_display_name");
        cursor.getColumnIndex("_size");
        cursor.moveToFirst();
        String returnName = cursor.getString(columnIndex);
        cursor.close();
        if (returnName != null) {
            returnName = new File(returnName).getName();
        }
        File file;
        if (subdirectory.equals("")) {
            file = new File(baseActivity.getFilesDir().toString() + "/" + returnName);
        } else {
            File directory = new File(baseActivity.getFilesDir().toString() + "/" + subdirectory);
            if (!directory.exists()) {
                directory.mkdir();
            }
            file = new File(baseActivity.getFilesDir().toString() + "/" + subdirectory + "/" + returnName);
        }
        try (InputStream inputStream = baseActivity.getContentResolver().openInputStream(uri);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // A fixed 1 KiB buffer; each pass writes only the bytes actually read.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (Exception exception) {
            Log.e("Exception", "Copy failed", exception);
            return null;
        }
        return file.getPath();
    }

    /**
     * Chooses a strategy from the Uri authority and scheme, in order: external storage documents,
     * downloads, media documents, the two docs storage authorities, a media provider that is
     * copied into a named subdirectory, generic content Uris, then file Uris. Anything else
     * returns null.
     */
    public String getFilePathFromUri(Uri uri) {
        BaseActivity baseActivity = (BaseActivity) this.delegate;
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String documentId = DocumentsContract.getDocumentId(uri);
            // The document id must contain ":". For example, "primary:Download/a.pdf" splits into
            // the volume "primary" and the relative path "Download/a.pdf".
            String[] split = TextSplitter.split(documentId, new String[]{":"}, 6).toArray(new String[0]);
            String relativePath = "/" + split[1];
            String path;
            if ("primary".equalsIgnoreCase(split[0]) && new File(path = Environment.getExternalStorageDirectory().toString() + relativePath).exists()) {
                return path;
            }

            // For a non-primary volume, or a primary path that does not exist, the relative path
            // is tried under the SECONDARY_STORAGE environment variable, then under
            // EXTERNAL_STORAGE.
            path = System.getenv("SECONDARY_STORAGE") + relativePath;
            if (!new File(path).exists()) {
                String externalStorage = System.getenv("EXTERNAL_STORAGE");
                path = externalStorage != null ? externalStorage.concat(relativePath) : "";
                new File(path).exists();
            }
            if (path != "") {
                return path;
            }
        } else {
            Uri contentUri = null;
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Cursor cursor = null;
                try {
                    cursor = baseActivity.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                    // The downloads authority is first tried as the display name under the
                    // external storage "Download" folder. Because that string always has a prefix,
                    // it is never empty, so any row returns here.
                    if (cursor != null && cursor.moveToFirst()) {
                        String string = cursor.getString(0);
                        String downloadPath = Environment.getExternalStorageDirectory().toString() + "/Download/" + string;
                        if (!TextUtils.isEmpty(downloadPath)) {
                            return downloadPath;
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                String documentId = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(documentId)) {
                    // A "raw:" id already holds a path. For example, "raw:/sdcard/Download/x.pdf"
                    // returns "/sdcard/Download/x.pdf".
                    if (documentId.startsWith("raw:")) {
                        return Pattern.compile("raw:").matcher(documentId).replaceFirst("");
                    }
                    String[] downloadsUris = {"content://downloads/public_downloads", "content://downloads/my_downloads"};
                    try {
                        Uri downloadsUri = Uri.parse(downloadsUris[0]);
                        long longValue = Long.valueOf(documentId).longValue();
                        Uri documentUri = ContentUris.withAppendedId(downloadsUri, longValue);
                        return getDataColumn(baseActivity, documentUri, null, null);
                    } catch (NumberFormatException unused) {
                        String path = uri.getPath();
                        String withoutDocumentPrefix = Pattern.compile("^/document/raw:").matcher(path).replaceFirst("");
                        return Pattern.compile("^raw:").matcher(withoutDocumentPrefix).replaceFirst("");
                    }
                }
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String mediaDocumentId = DocumentsContract.getDocumentId(uri);
                // Media ids look like "image:17". The type part picks the collection, and "17" is
                // bound to the "_id=?" selection. Other types, such as "document", go on as a
                // generic content Uri below.
                String[] mediaSplit = TextSplitter.split(mediaDocumentId, new String[]{":"}, 6).toArray(new String[0]);
                String type = mediaSplit[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null) {
                    return getDataColumn(baseActivity, contentUri, "_id=?", new String[]{mediaSplit[1]});
                }
            }
            if ("com.google.android.apps.docs.storage".equals(uri.getAuthority()) || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority())) {
                return copyUriToCacheFile(uri);
            }
            if ("com.whatsapp.provider.media".equals(uri.getAuthority())) {
                return copyUriToFilesDir(uri, "whatsapp");
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // From this point the Uri is a generic content Uri. The photos authority returns
                // its last path segment directly as the result.
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    return uri.getLastPathSegment();
                }
                if ("com.google.android.apps.docs.storage".equals(uri.getAuthority()) || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority())) {
                    return copyUriToCacheFile(uri);
                }
                // From API 29 the stream is copied into files/userfiles rather than reading the
                // "_data" column; older versions query that column.
                if (Build.VERSION.SDK_INT >= 29) {
                    return copyUriToFilesDir(uri, "userfiles");
                }
                return getDataColumn(baseActivity, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Kind 17 keeps its own Bundle built with the copy constructor, so keys the caller adds later
     * are not seen by getParam. A null bundle goes to io.sentry.Preconditions.throwNullPointer with
     * the name "data".
     */
    public MultiHandler(Bundle bundle) {
        this.kind = 17;
        if (bundle != null) {
            this.delegate = new Bundle(bundle);
            return;
        }
        io.sentry.Preconditions.throwNullPointer("data");
        throw null;
    }

    /**
     * Kind 2 holds a mutable flag initialised to initialValue.
     */
    public MultiHandler(boolean initialValue) {
        this.kind = 2;
        this.delegate = new AtomicBoolean(initialValue);
    }

    /**
     * General form: the caller pairs any delegate with a kind and must then call only the methods
     * that match that pairing.
     */
    public MultiHandler(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Routes a successful result by kind. Kind 12 hands the value to the completer. Kind 13
     * ignores it, because its resource is closed only on failure. Every other kind runs its
     * DeferredRunnable and ignores the value.
     */
    @Override
    public void complete(Object result) {
        switch (this.kind) {
            case 12: {
                Completer completer = (Completer) this.delegate;
                try {
                    completer.set(result);
                } catch (Throwable error) {
                    // If passing the value throws, the throwable goes to the completer's failure
                    // path instead of propagating to whoever called complete.
                    completer.setException(error);
                }
                return;
            }
            case 13: {
                Void unusedResult = (Void) result;
                return;
            }
            default: {
                Void unusedResult = (Void) result;
                ((DeferredRunnable) this.delegate).run();
                return;
            }
        }
    }

    /**
     * Kind 12 forwards the failure to the completer, kind 13 closes its resource, and other kinds
     * ignore failures.
     */
    @Override
    public void onFailure(Throwable error) throws Exception {
        switch (this.kind) {
            case 12:
                ((Completer) this.delegate).setException(error);
                return;
            case 13:
                ((ResourceHandle) this.delegate).close();
                return;
            default:
                return;
        }
    }

    /**
     * Builds a new object on every call; nothing is cached. Kind 8 wraps the referenced
     * dependency, kind 22 opens an EventDbHelper with a fixed version and database name, and other
     * kinds wrap whatever the inner supplier returns.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 8: {
                Dependency value = (Dependency) ((ValueRef) this.delegate).value;
                return new DependencyWrapper(value);
            }
            case 22: {
                // The context comes lazily from the inner holder, so it is fetched only when the
                // helper is built.
                Context context = (Context) ((LazyHolder) this.delegate).get();
                int intValue = Integer.valueOf(EventDbHelper.VERSION);
                return new EventDbHelper(intValue, context, "com.google.android.datatransport.events");
            }
            default: {
                EventSource source = (EventSource) ((ValueSupplier) this.delegate).get();
                return new EventSourceWrapper(source);
            }
        }
    }

    /**
     * A completer may be attached only once: a second call fails Checks.checkState because
     * future.completer is already set. The returned string is a label built from this handler's
     * toString.
     */
    @Override
    public Object attachCompleter(Completer completer) {
        CombinedFuture future = (CombinedFuture) this.delegate;
        Checks.checkState("The result can only set once!", future.completer == null);
        future.completer = completer;
        return "ListFuture[" + this + "]";
    }

    /**
     * Kind 24 creates a channel named "flutter/spellcheck" over messengerHost with the standard
     * codec. It sets a ConfigSource built from this and 23. delegate stays
     * null in this role.
     */
    public MultiHandler(DartMessenger messengerHost) {
        this.kind = 24;
        ConfigSource configSource = new ConfigSource(this, 23);
        Channel methodChannel = new Channel(messengerHost, "flutter/spellcheck", MessageCodecs.STANDARD, null);
        methodChannel.setMethodCallHandler(configSource);
    }

    /**
     * Sets only the kind; delegate stays null until something assigns it, for example
     * setBreadcrumbReceiver.
     */
    public MultiHandler(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * With no receiver, the event is dropped silently. Otherwise the message is "$A$:" plus the
     * event JSON, stamped with the milliseconds since core.startTime; for example, a start of 1000
     * and a current time of 4500 give 3500. The write is queued on core's worker queue rather than
     * run on the caller's thread.
     */
    @Override
    public void logBreadcrumb(String name, Bundle bundle) {
        BreadcrumbReceiver receiver = (BreadcrumbReceiver) this.delegate;
        if (receiver != null) {
            try {
                String message = "$A$:" + buildEventJson(name, bundle);
                CrashCore core = receiver.core;
                long elapsed = System.currentTimeMillis() - core.startTime;
                core.worker.queue.submit(new BreadcrumbTask(core, elapsed, message, 0));
            } catch (JSONException unused) {
                // Only serialization failures are caught; the event is then skipped with a
                // warning.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * Replaces any earlier receiver. The debug line is written only when the tag is loggable at
     * Log.DEBUG.
     */
    @Override
    public void setBreadcrumbReceiver(BreadcrumbReceiver receiver) {
        this.delegate = receiver;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Replies to the pending method call with enabled boxed as a Boolean.
     */
    @Override
    public void setEnabled(boolean enabled) {
        ((MethodResult) this.delegate).success(Boolean.valueOf(enabled));
    }

    /**
     * Answers a second permission request while one is already running with an error instead of
     * starting another.
     */
    @Override
    public void onPermissionBusy() {
        ((MethodResult) this.delegate).error("permissionRequestInProgress", "Another permission request is already in progress", null);
    }

    public void refresh() {
        ((CameraHolder) this.delegate).controller.refresh();
    }

    /**
     * null means granted and replies true. A denial replies false through success, so the caller
     * gets a boolean rather than an error. A pending request, or any other string, becomes an
     * error reply with its own code.
     */
    public void replyPermissionResult(String error) {
        ResultSink sink = (ResultSink) this.delegate;
        if (error == null) {
            sink.success(Boolean.TRUE);
            return;
        }

        if (error.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            sink.success(Boolean.FALSE);
            return;
        }

        if (error.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            sink.error("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING",
                    "Another request is ongoing and multiple requests cannot be handled at once.", null);
            return;
        }

        sink.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
    }

    // Keeps only the analytics keys ("google.c.a." prefix) and "from".
    public Bundle copyAnalyticsData() {
        // Iterates the source's keys while removing from the copy, so the key set being walked is
        // never changed during the loop. For example, {"google.c.a.e", "from", "gcm.n.title"}
        // keeps only the first two.
        Bundle source = (Bundle) this.delegate;
        Bundle bundle = new Bundle(source);
        for (String key : source.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                bundle.remove(key);
            }
        }
        return bundle;
    }

    /**
     * Counts the distinct values of each product's productType, skipping "play_pass_subs". So subs,
     * subs and play_pass_subs count as one and are accepted. An empty list, or more than one
     * distinct value, goes to io.sentry.Preconditions.throwIllegalArgument, and delegate is not
     * replaced on those paths.
     */
    public void validateProducts(ArrayList productList) {
        if (!productList.isEmpty()) {
            HashSet productTypes = new HashSet();
            for (ProductEntry product : (ArrayList<ProductEntry>) productList) {
                if (!"play_pass_subs".equals(product.productType)) {
                    productTypes.add(product.productType);
                }
            }
            if (productTypes.size() <= 1) {
                // Only an accepted list replaces delegate, and it is stored through
                // ListCopier.copy instead of the caller's list.
                this.delegate = ListCopier.copy(productList);
            } else {
                io.sentry.Preconditions.throwIllegalArgument("All products should be of the same product type.");
            }
        } else {
            io.sentry.Preconditions.throwIllegalArgument("Product list cannot be empty.");
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult result) {
        // Does nothing, and sends no reply, when the handler's target is null. Only
        // IllegalStateException inside the try blocks becomes an error reply carrying the stack
        // trace. Casts on missing or mistyped arguments run outside those blocks and propagate to
        // the caller.
        MethodHandler methodHandler = (MethodHandler) this.delegate;
        ContinuationOwner continuationOwner = (ContinuationOwner) methodHandler.target;
        if (continuationOwner != null) {
            String method = methodCall.method;
            Object arguments = methodCall.arguments;
            switch (method) {
                case "create": {
                    Map map = (Map) arguments;
                    ByteBuffer params = null;
                    if (map.containsKey("params")) {
                        params = ByteBuffer.wrap((byte[]) map.get("params"));
                    }
                    try {
                        int viewId = ((Integer) map.get("id")).intValue();
                        String viewType = (String) map.get("viewType");
                        int direction = ((Integer) map.get("direction")).intValue();
                        ViewsState viewsState = (ViewsState) ((ContinuationOwner) methodHandler.target).controller;
                        if (((HashMap) viewsState.registry.factories).get(viewType) == null) {
                            String message = "Trying to create a platform view of unregistered type: " + viewType;
                            throw new IllegalStateException(message);
                        }
                        PlatformViewFactory factory = (PlatformViewFactory) viewsState.registry.factories.get(viewType);
                        View view = factory.create(viewsState.context, viewId, params).getView();
                        view.setLayoutDirection(direction);
                        viewsState.views.put(viewId, view);
                        ((ResultSink) result).success(null);
                        break;
                    } catch (IllegalStateException e) {
                        ((ResultSink) result).error("error", Log.getStackTraceString(e), null);
                        break;
                    }
                }
                case "clearFocus": {
                    // Ids of views that are not registered are logged and still answered with
                    // success(null), so the caller does not get an error for them.
                    int viewId = (Integer) arguments;
                    try {
                        View view = (View) ((ViewsState) ((ContinuationOwner) methodHandler.target).controller).views.get(viewId);
                        if (view != null) {
                            view.clearFocus();
                            ((ResultSink) result).success(null);
                            break;
                        }
                        Log.e("PlatformViewsController2", "Clearing focus on an unknown view with id: " + viewId);
                        ((ResultSink) result).success(null);
                        break;
                    } catch (IllegalStateException e) {
                        ((ResultSink) result).error("error", Log.getStackTraceString(e), null);
                        break;
                    }
                }
                case "touch": {
                    // Reads sixteen positional entries before the try block, so a shorter list
                    // throws IndexOutOfBoundsException without any reply being sent.
                    List list = (List) arguments;
                    int viewId = (Integer) list.get(0);
                    Number downTime = (Number) list.get(1);
                    Number eventTime = (Number) list.get(2);
                    ((Integer) list.get(3)).intValue();
                    ((Integer) list.get(4)).intValue();
                    list.get(5);
                    list.get(6);
                    ((Integer) list.get(7)).intValue();
                    ((Integer) list.get(8)).intValue();
                    ((Double) list.get(9)).doubleValue();
                    ((Double) list.get(10)).doubleValue();
                    ((Integer) list.get(11)).intValue();
                    ((Integer) list.get(12)).intValue();
                    ((Integer) list.get(13)).intValue();
                    ((Integer) list.get(14)).intValue();
                    ((Number) list.get(15)).longValue();
                    try {
                        ContinuationOwner owner = (ContinuationOwner) methodHandler.target;
                        ViewsState viewsState = (ViewsState) owner.controller;
                        float density = viewsState.context.getResources().getDisplayMetrics().density;
                        View view = (View) viewsState.views.get(viewId);
                        if (view != null) {
                            view.dispatchTouchEvent(MotionTracker.toMotionEvent(density, list));
                            ((ResultSink) result).success(null);
                            break;
                        }
                        Log.e("PlatformViewsController2", "Sending touch to an unknown view with id: " + viewId);
                        ((ResultSink) result).success(null);
                        break;
                    } catch (IllegalStateException e) {
                        ((ResultSink) result).error("error", Log.getStackTraceString(e), null);
                        break;
                    }
                }
                case "rejectGesture": {
                    Map map = (Map) arguments;
                    int viewId = (Integer) map.get("id");
                    Number number = (Number) map.get("gestureId");
                    // A missing gestureId is treated as 0. The view is inspected only when the
                    // tracker still holds a MotionEvent for that gesture; success(null) is sent
                    // either way.
                    long gestureId = number != null ? number.longValue() : 0L;
                    try {
                        ViewsState viewsState = (ViewsState) ((ContinuationOwner) methodHandler.target).controller;
                        MotionTracker tracker = viewsState.motionEventTracker;
                        Object trackerState = TrackerState.DEFAULT;
                        if ((MotionEvent) ((LongSparseArray) tracker.events).get(gestureId) != null) {
                            ViewChecks.inspect(viewsState.viewWrappers.get(viewId));
                        }
                        ((ResultSink) result).success(null);
                        break;
                    } catch (IllegalStateException e) {
                        ((ResultSink) result).error("error", Log.getStackTraceString(e), null);
                        break;
                    }
                }
                case "setDirection": {
                    Map map = (Map) arguments;
                    int viewId = (Integer) map.get("id");
                    int direction = ((Integer) map.get("direction")).intValue();
                    try {
                        View view = (View) ((ViewsState) ((ContinuationOwner) methodHandler.target).controller).views.get(viewId);
                        if (view != null) {
                            view.setLayoutDirection(direction);
                            ((ResultSink) result).success(null);
                            break;
                        }
                        Log.e("PlatformViewsController2",
                                "Setting direction to an unknown view with id: " + viewId);
                        ((ResultSink) result).success(null);
                        break;
                    } catch (IllegalStateException e) {
                        ((ResultSink) result).error("error", Log.getStackTraceString(e), null);
                        break;
                    }
                }
                case "isSurfaceControlEnabled": {
                    FlutterJNI flutterJNI = ((ViewsState) continuationOwner.controller).flutterJni;
                    // Replies false when the controller has no FlutterJNI instance.
                    Boolean enabled = flutterJNI != null ? flutterJNI.IsSurfaceControlEnabled() : false;
                    ((ResultSink) result).success(enabled);
                    return;
                }
                case "dispose": {
                    // The view id comes from the "id" entry. Disposal goes through the target, and
                    // an IllegalStateException from it becomes an error reply.
                    int viewId = (Integer) ((Map) arguments).get("id");
                    try {
                        ((ContinuationOwner) methodHandler.target).dispose(viewId);
                        ((ResultSink) result).success(null);
                        break;
                    } catch (IllegalStateException e) {
                        ((ResultSink) result).error("error", Log.getStackTraceString(e), null);
                        break;
                    }
                }
                default:
                    result.notImplemented();
                    return;
            }
        }
    }

}
