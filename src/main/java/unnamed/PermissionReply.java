/*
 * Answers a pending permission method call.
 */
package unnamed;

public interface PermissionReply {
    void setEnabled(boolean enabled);

    void onPermissionBusy();
}
