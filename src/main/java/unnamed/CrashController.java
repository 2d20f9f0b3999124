/*
 * The crash reporter's controller: the directory of crash files, the store of reports waiting to
 * be sent, its background worker, and the results that tell waiters the user has decided what
 * happens to unsent reports.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public class CrashController {
    /** Crash (app-exception) marker files are named ".ae" plus the time they were written. */
    public static final CrashFilter CRASH_FILE_FILTER = new CrashFilter(".ae");
    public final FileStore fileStore;
    public final FileStore reportStore;
    public final Worker worker = new Worker();
    public final ReportSettingsHolder settingsHolder = new ReportSettingsHolder();
    public final CompletableFuture<Object> unsentReportsResult = new CompletableFuture<>();

    public CrashController(FileStore fileStore, FileStore reportStore) {
        this.fileStore = fileStore;
        this.reportStore = reportStore;
    }

    /** Completes once everything queued on the worker before it has run. */
    public TaskImpl flushReports() {
        return Tasks.call(worker.executor, () -> null);
    }

    public static final class Worker {
        public final AppData executor = new AppData();
    }
}
