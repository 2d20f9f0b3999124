/*
 * Robolectric tests of TmVpnService's life cycle. Before each test, setUp installs a fake system
 * VPN manager (VpnHost) and a package manager that finds any package. VpnHost records every tunnel
 * configuration it is asked for and answers with a descriptor on a temp file. Each test starts the
 * service with a JSON config through start, then reads the service's fields directly and compares
 * the state changes it logs under the tag "tm". Tests that expect the engine to fail poll with
 * awaitStopped before asserting, since that stop may come later.
 */
package aldalio.tm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.net.ConnectivityManager;
import android.net.IConnectivityManager;
import android.net.IVpnManager;
import android.net.connectivity.android.net.ConnectionInfo;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;

import com.android.internal.net.VpnConfig;

import io.tm.android.x_android.Tm;
import io.tm.android.x_android.X_android;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import go.Seq;
import unnamed.VpnState;

@RunWith(RobolectricTestRunner.class)
public class TmVpnServiceTest {
    /**
     * Worked through by the first test: name becomes the session "tm0", mtu 1400, cidr4 and cidr6
     * the two addresses (the IPv6 one printed expanded, fd00:0:0:0:0:0:0:2/64), dns4 the DNS
     * server, routes4 and routes6 one route each, blackListApps the disallowed apps.
     */
    static final String CONFIG = "{\"name\":\"tm0\",\"cidr4\":\"10.1.0.2/24\",\"cidr6\":\"fd00::2/64\",\"mtu\":1400,"
            + "\"dns4\":[\"10.1.0.1\"],\"routes4\":[\"0.0.0.0/0\"],\"routes6\":[\"::/0\"],\"blackListApps\":[\"aldalio.vproxy\"]}";

    /** The system's VPN manager: records each tunnel it is asked to establish. */
    static final class VpnHost extends IVpnManager.Default {
        /**
         * Each config passed in, in call order; JUnit builds a new test object, and so a new host,
         * for every test method.
         */
        final List<VpnConfig> established = new ArrayList<>();

        @Override
        public ParcelFileDescriptor establishVpn(VpnConfig config) {
            established.add(config);
            try {
                // A read-write descriptor on a real temp file is valid, so tests can later see
                // through getFileDescriptor().valid() whether the service closed it. The checked
                // IOException is rethrown unchecked because the override declares none.
                return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    final VpnHost host = new VpnHost();

    @Before
    public void setUp() {
        // The service's tunnel requests reach host through this binder, which is how tests see
        // each VpnConfig.
        ShadowServiceManager.addBinderService(Context.VPN_MANAGEMENT_SERVICE, IVpnManager.class, host);
        // Any package name resolves to an empty ApplicationInfo, so lookups of the app in
        // blackListApps succeed.
        ShadowServiceManager.addBinderService("package", IPackageManager.class, new IPackageManager.Default() {
            @Override
            public ApplicationInfo getApplicationInfo(String packageName, long flags, int userId) {
                return new ApplicationInfo();
            }
        });
    }

    /**
     * The config travels as UTF-8 bytes under EXTRA_CONFIG; startCommand(0, 1) passes flags 0 and
     * start id 1. The controller comes back so a test can get() the service or destroy() it.
     */
    static ServiceController<TmVpnService> start(String config) {
        Intent intent = new Intent().putExtra(TmVpnService.EXTRA_CONFIG, config.getBytes(StandardCharsets.UTF_8));
        return Robolectric.buildService(TmVpnService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Polls every 10 ms at most 500 times, about 5 s; on timeout it returns quietly and the
     * caller's assertion on STOPPED reports the failure.
     */
    static void awaitStopped(TmVpnService service) throws InterruptedException {
        for (int i = 0; i < 500 && service.state != VpnState.STOPPED; i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Messages logged under tag "tm", oldest first.
     */
    static List<String> states() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tm")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startBuildsTheTunnelFromTheConfigAndReachesStarted() {
        TmVpnService service = start(CONFIG).get();
        assertEquals(VpnState.STARTED, service.state);
        assertTrue(service.running);
        VpnConfig tun = host.established.get(0);
        assertEquals("tm0 1400 [10.1.0.2/24, fd00:0:0:0:0:0:0:2/64] [10.1.0.1] [aldalio.vproxy]", tun.session + " " + tun.mtu + " "
                + tun.addresses + " " + tun.dnsServers + " " + tun.disallowedApplications);
        assertEquals(2, tun.routes.size());
        assertEquals(List.of("state STOPPED -> STARTING", "state STARTING -> STARTED"), states());
    }

    @Test
    public void restartStartsANewEngineOnANewTunnel() {
        TmVpnService service = start(CONFIG).get();
        Tm first = service.tm;
        ParcelFileDescriptor firstTun = service.tunInterface;
        // Drops the start's two transitions, so states() holds only what restart logs: a full
        // stop, then a fresh start.
        ShadowLog.clear();
        service.restart();
        assertEquals(VpnState.STARTED, service.state);
        assertNotSame(first, service.tm);
        assertTrue(!firstTun.getFileDescriptor().valid() && service.tunInterface.getFileDescriptor().valid());
        assertEquals(List.of("state STARTED -> STOPPED", "state STOPPED -> STARTING", "state STARTING -> STARTED"), states());
    }

    @Test
    public void anEngineThatFailsShutsTheServiceDown() throws Exception {
        // An unparseable config must end STOPPED without the service ever asking host for a
        // tunnel.
        TmVpnService service = start("not json").get();
        awaitStopped(service);
        assertEquals(VpnState.STOPPED, service.state);
        assertTrue(host.established.isEmpty());

        service = start(CONFIG).get();
        ParcelFileDescriptor tun = service.tunInterface;
        // Replacing the config field before restart makes the restart read bad bytes; the expected
        // teardown includes closing the tunnel from the good start.
        service.config = "not json".getBytes(StandardCharsets.UTF_8);
        service.restart();
        awaitStopped(service);
        assertEquals(VpnState.STOPPED, service.state);
        assertTrue(service.tm == null && service.tunInterface == null && !tun.getFileDescriptor().valid() && !service.running);
    }

    @Test
    public void stoppingOrRevokingClosesTheEngineAndTheTunnel() {
        // destroy() and onRevoke() must leave the same stopped state; each pass starts a new
        // service while host keeps collecting configs.
        for (boolean revoke : new boolean[] {false, true}) {
            ServiceController<TmVpnService> controller = start(CONFIG);
            TmVpnService service = controller.get();
            ParcelFileDescriptor tun = service.tunInterface;
            if (revoke) {
                service.onRevoke();
            } else {
                controller.destroy();
            }
            assertEquals(VpnState.STOPPED, service.state);
            assertTrue(service.tm == null && service.tunInterface == null && !tun.getFileDescriptor().valid() && !service.running);
        }
    }

    @Test
    public void resetTunClosesTheOldTunnelFirst() throws Exception {
        TmVpnService service = start(CONFIG).get();
        ParcelFileDescriptor old = service.tunInterface;
        // The tunnel config is built from the same JSON; the old descriptor must be closed, the
        // returned fd must be the new one's, and host asked a second time.
        int fd = service.resetTun(new X_android.proxyTunConfig(Seq.newGoRef(new JSONObject(CONFIG))));
        assertTrue(!old.getFileDescriptor().valid() && fd == service.tunInterface.getFd());
        assertEquals(2, host.established.size());
    }

    @Test
    public void protectFdFailsWhenTheSocketCannotBeProtected() {
        TmVpnService service = start(CONFIG).get();
        // Protecting an arbitrary descriptor, 7, is expected to throw IOException under
        // Robolectric.
        assertThrows(IOException.class, () -> service.protectFd(7));
    }

    @Test
    public void getPackageNameFindsTheAppOwningATcpOrUdpConnection() {
        TmVpnService service = start(CONFIG).get();
        List<Integer> protocols = new ArrayList<>();
        // Swaps the binder behind ConnectivityManager so each owner lookup records its protocol;
        // only UDP yields a uid, 10042, which the package manager then maps to one package.
        ReflectionHelpers.setField(service.getSystemService(ConnectivityManager.class), "mService", new IConnectivityManager.Default() {
            @Override
            public int getConnectionOwnerUid(ConnectionInfo info) {
                protocols.add(info.protocol);
                return info.protocol == OsConstants.IPPROTO_UDP ? 10042 : -1;
            }
        });
        shadowOf(service.getPackageManager()).setPackagesForUid(10042, "com.example.browser");
        assertEquals("com.example.browser", service.getPackageName(4, "93.184.216.34", 53, "10.1.0.2", 40000));
        // TCP is asked first; its -1 leads to a UDP lookup, whose uid becomes the package name.
        assertEquals(List.of(OsConstants.IPPROTO_TCP, OsConstants.IPPROTO_UDP), protocols);
    }
}
