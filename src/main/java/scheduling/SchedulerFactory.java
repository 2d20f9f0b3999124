/*
 * Kind 17 provides the work scheduler (the system JobScheduler of the context a provides) that
 * uploads events from the store b on the clock c; kind 7 provides the runtime: the parts made by
 * the uploader a, the sync b and the initializer c.
 */
package scheduling;

import android.app.job.JobScheduler;
import android.content.Context;

import java.util.Arrays;
import java.util.function.Supplier;

public final class SchedulerFactory implements Supplier<Object> {
    private final Supplier<?> a;
    private final Supplier<?> b;
    private final Supplier<?> c;
    public final int kind;

    public SchedulerFactory(Supplier<?> a, Supplier<?> b, Supplier<?> c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 17) {
            return ((Context) a.get()).getSystemService(JobScheduler.class);
        }
        return Arrays.asList(a.get(), b.get(), c.get());
    }
}
