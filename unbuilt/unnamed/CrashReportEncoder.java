/*
 * Writes an execution report to an object sink as five named fields. The order is always threads,
 * exception, app exit info, signal and binaries.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class CrashReportEncoder implements Rejector {
    public static final CrashReportEncoder INSTANCE = new CrashReportEncoder();
    public static final FieldKey THREADS_KEY = FieldKey.of("threads");
    public static final FieldKey EXCEPTION_KEY = FieldKey.of("exception");
    public static final FieldKey APP_EXIT_INFO_KEY = FieldKey.of("appExitInfo");
    public static final FieldKey SIGNAL_KEY = FieldKey.of("signal");
    public static final FieldKey BINARIES_KEY = FieldKey.of("binaries");

    @Override
    public final void encode(Object object, Object object2) throws IOException {
        // The first argument must be an ExecutionReportValue. Any other type fails with a
        // ClassCastException at the cast on the next lines.
        ExecutionReport execution = (ExecutionReport) object;
        ObjectSink sink = (ObjectSink) object2;
        List threads = ((ExecutionReportValue) execution).threads;
        // Fields are added in a fixed order, and an IOException from any add stops the rest and
        // propagates to the caller.
        sink.add(CrashReportEncoder.THREADS_KEY, threads);
        ExecutionReportValue value = (ExecutionReportValue) execution;
        ExceptionReport exception = value.exception;
        sink.add(CrashReportEncoder.EXCEPTION_KEY, exception);
        sink.add(CrashReportEncoder.APP_EXIT_INFO_KEY, value.appExitInfo);
        sink.add(CrashReportEncoder.SIGNAL_KEY, value.signal);
        sink.add(CrashReportEncoder.BINARIES_KEY, value.binaries);
    }
}
