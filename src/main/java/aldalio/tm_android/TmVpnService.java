/*
 * The app's VPN service. It brings the Go tunnel engine up with the config bytes its Intent
 * carries and answers the engine's host calls: it builds the tunnel, protects sockets, restarts
 * the engine, keeps the traffic totals and finds the app that owns a connection.
 */
package aldalio.tm_android;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.system.OsConstants;
import android.util.Log;

import io.tm.android.x_android.AndroidApiInterface;
import io.tm.android.x_android.StringList;
import io.tm.android.x_android.Tm;
import io.tm.android.x_android.TunConfig;
import io.tm.android.x_android.X_android;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogSink;
import unnamed.VpnState;
import unnamed.VpnSuspendLambda;

/**
 * Runs the tunnel as a VPN service: a start command stores the config bytes and builds the Go
 * engine over them, passing this service as the engine's host, so getTun, resetTun, protectFd,
 * restart, updateTraffic and getPackageName are the engine's calls back into Android. The fields
 * tm, tunInterface and config are shared by start, restart and closeTunnel. Config must be set
 * before start or restart, because both build a new engine from it. Shutting down always closes
 * the engine before the tunnel.
 */
public class TmVpnService extends VpnService implements AndroidApiInterface {
    /** The Intent extra that carries the engine's config bytes. */
    public static final String EXTRA_CONFIG = "config";

    public Tm tm;
    public ParcelFileDescriptor tunInterface;
    /**
     * Volatile, so a thread other than the one that wrote the flag or the state sees its latest
     * value.
     */
    public volatile boolean running;
    public volatile VpnState state = VpnState.STOPPED;
    public byte[] config;
    public long upload;
    /**
     * Both totals are replaced on each updateTraffic call, never added to.
     */
    public long download;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra leaves the service untouched, with nothing started.
        if (intent != null && intent.hasExtra(EXTRA_CONFIG)) {
            config = intent.getByteArrayExtra(EXTRA_CONFIG);
            start();
        }
        // If the process is killed, Android does not recreate the service until a new start
        // command arrives.
        return START_NOT_STICKY;
    }

    void start() {
        try {
            updateState(VpnState.STARTING);
            // Passing this makes the engine's host calls land on this service.
            tm = X_android.new_(config, this);
            tm.start();
            running = true;
            updateState(VpnState.STARTED);
        } catch (Exception e) {
            // A failure in either call leaves running false and the state at STARTING, and hands
            // the error to shutdown.
            shutdown(e);
        }
    }

    /** Runs VpnSuspendLambda's shutdown (case 6) off the main thread. */
    void shutdown(Exception e) {
        // Starts a new thread on each call, and nothing waits for it.
        new Thread(() -> new VpnSuspendLambda(this, e, null, 6).invoke(null, null)).start();
    }

    public void updateState(VpnState newState) {
        LogSink.log("state " + state + " -> " + newState);
        state = newState;
    }

    /** Closes the engine, then the tunnel. */
    void closeTunnel() throws Exception {
        if (tm != null) {
            // If close throws, tm and tunInterface keep their values and the exception reaches the
            // caller.
            tm.close();
        }
        tm = null;
        Log.d("x", "closed");
        if (tunInterface != null) {
            tunInterface.close();
        }
        tunInterface = null;
        Log.d("parcelFileDescriptor", "close");
    }

    void stop() {
        try {
            closeTunnel();
        } catch (Exception e) {
            LogSink.log(e.toString());
        }
        // Reached even when closing failed, because that error is only logged.
        running = false;
        updateState(VpnState.STOPPED);
    }

    @Override
    public void onRevoke() {
        stop();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    @Override
    public void protectFd(int fd) throws Exception {
        // Protect returns false when the socket could not be kept out of the VPN; the engine sees
        // that as this exception.
        if (!protect(fd)) {
            throw new IOException("failed to protect socket " + fd);
        }
    }

    @Override
    public void restart() {
        try {
            closeTunnel();
            // Restart keeps the same config, passes through STOPPED and STARTING to STARTED, and
            // leaves running as it was.
            updateState(VpnState.STOPPED);
            updateState(VpnState.STARTING);
            tm = X_android.new_(config, this);
            tm.start();
            updateState(VpnState.STARTED);
        } catch (Exception e) {
            X_android.uploadLog("failed to restart tm: " + e);
            LogSink.log(e.toString());
            try {
                closeTunnel();
            } catch (Exception closeFailure) {
                // If this second close fails, the exception propagates and shutdown is never
                // reached.
                throw new IllegalStateException(closeFailure);
            }
            shutdown(e);
        }
    }

    @Override
    public int resetTun(TunConfig tunConfig) throws Exception {
        if (tunInterface != null) {
            tunInterface.close();
        }
        // If getTun then fails, tunInterface stays null.
        tunInterface = null;
        return getTun(tunConfig);
    }

    @Override
    public int getTun(TunConfig tunConfig) throws Exception {
        Builder builder = new Builder().setSession(tunConfig.getName()).setMtu(tunConfig.getMtu());
        for (String cidr : new String[] {tunConfig.getCidr4(), tunConfig.getCidr6()}) {
            if (cidr != null && !cidr.isEmpty()) {
                String[] parts = cidr.split("/");
                builder.addAddress(InetAddress.getByName(parts[0]), Integer.parseInt(parts[1]));
            }
        }
        // Routes are not checked for empty entries, so each must have a prefix after "/".
        for (String route : strings(tunConfig.getRoutes4(), tunConfig.getRoutes6())) {
            String[] parts = route.split("/");
            builder.addRoute(InetAddress.getByName(parts[0]), Integer.parseInt(parts[1]));
        }
        for (String dns : strings(tunConfig.getDns4(), tunConfig.getDns6())) {
            builder.addDnsServer(InetAddress.getByName(dns));
        }
        // VpnService.Builder refuses disallowed apps once an allowed app has been added, so only
        // one of these two lists may have entries.
        for (String app : strings(tunConfig.getWhiteListApps())) {
            builder.addAllowedApplication(app);
        }
        for (String app : strings(tunConfig.getBlackListApps())) {
            builder.addDisallowedApplication(app);
        }
        tunInterface = builder.establish();
        // Establish returns null when the app has not been prepared for VPN use.
        if (tunInterface == null) {
            throw new IllegalStateException("VPN permission not granted");
        }
        // The ParcelFileDescriptor still owns this fd, and closeTunnel or resetTun closes it.
        return tunInterface.getFd();
    }

    static List<String> strings(StringList... lists) {
        List<String> values = new ArrayList<>();
        for (StringList list : lists) {
            // A null list is skipped, and items keep their order: all of the first list, then the
            // second.
            for (long i = 0; list != null && i < list.len(); i++) {
                values.add(list.get(i));
            }
        }
        return values;
    }

    @Override
    public void updateTraffic(long up, long down) {
        upload = up;
        download = down;
    }

    @Override
    public String getPackageName(long ipVersion, String dstIp, long dstPort, String srcIp, long srcPort) {
        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        InetSocketAddress local = new InetSocketAddress(srcIp, (int) srcPort);
        InetSocketAddress remote = new InetSocketAddress(dstIp, (int) dstPort);
        // Tries TCP first and falls back to UDP only when TCP finds no owner.
        int uid = connectivity.getConnectionOwnerUid(OsConstants.IPPROTO_TCP, local, remote);
        if (uid == Process.INVALID_UID) {
            uid = connectivity.getConnectionOwnerUid(OsConstants.IPPROTO_UDP, local, remote);
        }
        String[] packages = getPackageManager().getPackagesForUid(uid);
        // Returns null when the uid has no packages, and the first one when several share it.
        return packages == null || packages.length == 0 ? null : packages[0];
    }
}
