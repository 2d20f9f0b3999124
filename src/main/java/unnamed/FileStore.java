/*
 * A crash-report directory: the crash files sit in it, reports in its three report directories
 * (reports, priority reports, native reports). sendReports hands the waiting reports to the
 * transport and deletes each one sent.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class FileStore {
    public final File directory;
    public final File firstReportsDir;
    public final File secondReportsDir;
    public final File thirdReportsDir;
    public final FileCleaner cleaner;
    private final Consumer<File> transport;

    public FileStore(File directory, Consumer<File> transport) {
        this.directory = directory;
        this.firstReportsDir = new File(directory, "reports");
        this.secondReportsDir = new File(directory, "priority-reports");
        this.thirdReportsDir = new File(directory, "native-reports");
        for (File dir : new File[]{directory, firstReportsDir, secondReportsDir, thirdReportsDir}) {
            dir.mkdirs();
        }
        this.cleaner = new FileCleaner(this);
        this.transport = transport;
    }

    /** A null array (an unreadable directory) gives an empty list. */
    public static List<File> toList(File[] files) {
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    /**
     * On the executor, sends every report (only those whose name starts with the session id, when
     * one is given); the task's result is the number sent.
     */
    public Task sendReports(String sessionId, Executor executor) {
        return Tasks.call(executor, () -> {
            int sent = 0;
            for (File dir : new File[]{firstReportsDir, secondReportsDir, thirdReportsDir}) {
                for (File report : toList(dir.listFiles())) {
                    if (sessionId == null || report.getName().startsWith(sessionId)) {
                        transport.accept(report);
                        report.delete();
                        sent++;
                    }
                }
            }
            return sent;
        });
    }
}
