/*
 * A started activity whose result is still owed to the fragment with the key who.
 */
package unnamed;

public final class PendingResult {
    public final String who;
    public final int requestCode;

    public PendingResult(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
