/*
 * A file waiting to be saved to a place the user picks, with the activity that asked and the
 * pending result that gets the saved file's path.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileSaveTask {
    public final BaseActivity activity;
    public final File file;
    public ResultSink pendingResult;

    public FileSaveTask(BaseActivity activity, File file, ResultSink pendingResult) {
        this.activity = activity;
        this.file = file;
        this.pendingResult = pendingResult;
    }

    /** Writes the file's content to uri. */
    public void saveTo(Uri uri) throws IOException {
        try (InputStream in = new FileInputStream(file);
             OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
