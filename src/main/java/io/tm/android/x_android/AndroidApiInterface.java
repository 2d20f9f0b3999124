/*
 * Callbacks the Android host implements and hands to X_android.new_, letting native code protect
 * socket descriptors, restart the app, rebuild or fetch the tunnel from a TunConfig, report
 * traffic totals and map a connection's addresses and ports to a package name.
 */
package io.tm.android.x_android;

public interface AndroidApiInterface {
    /**
     * protectFd protects the given socket file descriptor
     */
    void protectFd(int fd) throws Exception;
    /**
     * restart app
     */
    void restart() ;
    /**
     * resetTun resets the tunnel interface
     */
    int resetTun(TunConfig tunConfig) throws Exception;

    int getTun(TunConfig tunConfig) throws Exception;

    /**
     * updateTraffic updates upload and download traffic
     */
    void  updateTraffic(long up, long down);

    /*
    getPackageName get the package name based on src ip, src port, dst ip, dst port
     */
    String getPackageName(long ipVersion, String dstIp, long dstPort, String srcIp, long srcPort);
}
