/*
 * Deletes the reports of its file store.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * Holds the store whose reports it deletes; deleteFiles removes each given file in list order.
 */
public final class FileCleaner {
    public final FileStore store;

    public FileCleaner(FileStore store) {
        this.store = store;
    }

    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            // The boolean result is not checked, so a file that cannot be deleted stays without
            // any error.
            file.delete();
        }
    }
}
