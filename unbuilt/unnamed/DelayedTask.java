/*
 * Carries an owner handle and a start and end time. When run, it hands itself to the owner's
 * runtime scheduler instead of doing the work in place.
 */
package unnamed;

import java.util.Objects;

public final class DelayedTask implements Runnable {
    public final MeasurementHandle owner;
    public final long startTime;
    public final long endTime;

    public DelayedTask(MeasurementHandle owner, long startTime, long endTime) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        RuntimeHolder holder;
        TaskScheduler scheduler;
        holder = (RuntimeHolder) owner.holder;
        scheduler = ((MeasurementRuntime) holder.runtime).scheduler;
        // The scheduler must be present before posting. The check runs first, so a missing
        // scheduler fails here and not inside post.
        MeasurementRuntime.requireComponent(scheduler);
        // The posted runnable wraps this task together with the index 21.
        scheduler.post(new IndexedRunnable(this, 21));
    }
}
