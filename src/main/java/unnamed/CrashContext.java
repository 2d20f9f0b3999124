/*
 * What a crash-time report send works with: the controller, and whether the reports of the
 * crashed session only (its id) are sent.
 */
package unnamed;

public final class CrashContext {
    public final CrashController controller;
    public final boolean sendWithId;

    public CrashContext(CrashController controller, boolean sendWithId) {
        this.controller = controller;
        this.sendWithId = sendWithId;
    }
}
