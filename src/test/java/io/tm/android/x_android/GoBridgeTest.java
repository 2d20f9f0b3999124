/*
 * Checks that a tunnel manager built from JSON config bytes and a host callback turns that config
 * into a single tunnel request to the host, and that unreadable config makes start throw. The Host
 * stub answers every callback trivially and records a one-line summary of each TunConfig it is
 * handed.
 */
package io.tm.android.x_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoBridgeTest {
    /** A host that records the TunConfig it is asked for. */
    static final class Host implements AndroidApiInterface {
        final List<String> asked = new ArrayList<>();

        @Override public void protectFd(int fd) {}
        @Override public void restart() {}
        @Override public int resetTun(TunConfig tunConfig) { return getTun(tunConfig); }
        @Override public int getTun(TunConfig c) {
            // Joins name, IPv4 CIDR, MTU, first DNS server, route count and second whitelisted
            // app, so one string checks that each field crossed over.
            asked.add(c.getName() + " " + c.getCidr4() + " " + c.getMtu() + " " + c.getDns4().get(0)
                    + " " + c.getRoutes4().len() + " " + c.getWhiteListApps().get(1));
            // The returned descriptor is not checked by these tests.
            return 42;
        }
        @Override public void updateTraffic(long up, long down) {}
        @Override public String getPackageName(long v, String dstIp, long dstPort, String srcIp, long srcPort) { return null; }
    }

    @Test
    public void startedTmAsksItsHostForTheTunnelFromTheConfig() throws Exception {
        Host host = new Host();
        String config = "{\"name\":\"tm0\",\"cidr4\":\"10.1.0.2/24\",\"mtu\":1400,\"dns4\":[\"10.1.0.1\"],"
                + "\"routes4\":[\"0.0.0.0/0\",\"10.0.0.0/8\"],\"whiteListApps\":[\"a.b\",\"c.d\"]}";
        Tm tm = X_android.new_(config.getBytes(StandardCharsets.UTF_8), host);
        tm.start();
        tm.close();
        // Two routes give the count 2 and index 1 of the whitelist is c.d; one entry shows the
        // host was asked once by the time close returned.
        assertEquals(List.of("tm0 10.1.0.2/24 1400 10.1.0.1 2 c.d"), host.asked);
    }

    @Test
    public void startFailsOnAConfigItCannotRead() {
        Tm tm = X_android.new_("not json".getBytes(StandardCharsets.UTF_8), new Host());
        assertThrows(Exception.class, tm::start);
    }
}
