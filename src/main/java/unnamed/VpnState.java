/*
 * The states the VPN service reports.
 */
package unnamed;

public enum VpnState {
    STOPPED,
    STARTING,
    STARTED
}
