/*
 * The step of a task chain that acts on the previous task's result (the crash-report setting)
 * and gives the task that follows.
 */
package unnamed;

public interface CrashReportHandler {
    TaskImpl handleCrashReportSetting(Object result);
}
