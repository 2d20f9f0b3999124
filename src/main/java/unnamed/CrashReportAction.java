/*
 * A step chained on the app-settings task. Kind 6 sends the unsent reports once the user has
 * chosen to send them: with the settings the task gave, it flushes and sends as a crash-time send
 * (kind 23) over the holder's controller does.
 */
package unnamed;

public final class CrashReportAction implements CrashReportHandler {
    private final TaggedHolder holder;
    public final int kind;

    public CrashReportAction(TaggedHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public TaskImpl handleCrashReportSetting(Object settings) {
        CrashContext context = new CrashContext((CrashController) holder.secondary, false);
        return new TaggedHolder(context, 23, null).handleCrashReportSetting(settings);
    }
}
