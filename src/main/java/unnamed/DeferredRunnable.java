/*
 * A task handed over now and run later, when the future it waits on has succeeded.
 */
package unnamed;

public final class DeferredRunnable implements Runnable {
    private final Runnable task;

    public DeferredRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
