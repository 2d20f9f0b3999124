/*
 * Gives a runtime component a one-time initialization step. Construction and successful
 * initialization each bump a counter on the shared runtime, and subclasses supply the work in
 * onInitialize.
 */
package unnamed;

public abstract class InitializableBase extends RuntimeComponent {


    public boolean initialized;

    public InitializableBase(ServiceRuntime options) {
        super(options);
        runtime.createdCount += 1;
    }

    public abstract void onInitialize();

    public final void checkInitialized() {
        if (initialized) return;
        // When not yet initialized, it calls io.sentry.Preconditions.throwIllegalState with the
        // message.
        io.sentry.Preconditions.throwIllegalState("Not initialized");
    }

    public final void initialize() {
        if (!initialized) {
            // The flag is set only after onInitialize returns, so a throwing onInitialize leaves
            // it false and a later call runs it again.
            onInitialize();
            runtime.initializedCount += 1;
            initialized = true;
        } else {
            // A second call does not run onInitialize again or bump the counter.
            io.sentry.Preconditions.throwIllegalState("Can't initialize twice");
        }
    }

}
