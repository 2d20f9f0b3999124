/*
 * Kind 17 provides the work scheduler (the system JobScheduler of the context first provides) that
 * uploads events from the store second on the clock third; kind 7 provides the runtime: the parts
 * made by the uploader first, the sync second and the initializer third.
 */
package scheduling;

import android.app.job.JobScheduler;
import android.content.Context;

import java.util.Arrays;
import java.util.function.Supplier;

public final class SchedulerFactory implements Supplier<Object> {
    private final Supplier<?> first;
    private final Supplier<?> second;
    private final Supplier<?> third;
    public final int kind;

    public SchedulerFactory(Supplier<?> first, Supplier<?> second, Supplier<?> third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 17) {
            return ((Context) first.get()).getSystemService(JobScheduler.class);
        }
        return Arrays.asList(first.get(), second.get(), third.get());
    }
}
