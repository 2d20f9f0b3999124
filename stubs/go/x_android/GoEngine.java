/*
 * Stand-in for the Go tunnel engine behind X_android's native methods, as Robolectric shadows
 * (robolectric.properties instruments io.tm.android.x_android and names these shadows). It does
 * the engine's host-facing part plainly: new_ keeps the config and the host, Tm.start parses the
 * config (JSON: name, cidr4, cidr6, mtu and the string arrays dns4, dns6, routes4, routes6,
 * whiteListApps, blackListApps) into a TunConfig and asks the host for the tunnel through getTun.
 * No packets are moved.
 */
package go.x_android;

import go.Seq;
import io.tm.android.x_android.AndroidApiInterface;
import io.tm.android.x_android.StringList;
import io.tm.android.x_android.Tm;
import io.tm.android.x_android.X_android;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

public final class GoEngine {
    /** The host's last NIC report and the API server's config, as the engine keeps them. */
    public static String nicName;
    public static List<String> nicAddresses;
    public static List<String> nicDns;
    public static byte[] apiServerConfig;
    public static PrintStream stderr = System.err;

    private GoEngine() {}

    /** The Go value behind a Tm proxy. */
    static final class Engine {
        final byte[] config;
        final AndroidApiInterface api;
        int tunFd = -1;

        Engine(byte[] config, AndroidApiInterface api) {
            this.config = config;
            this.api = api;
        }

        void start() throws Exception {
            JSONObject tun = new JSONObject(new String(config, StandardCharsets.UTF_8));
            tunFd = api.getTun(new X_android.proxyTunConfig(Seq.newGoRef(tun)));
            stderr.println("tm: tunnel " + tun.optString("name") + " up on fd " + tunFd);
        }

        void close() {
            if (tunFd >= 0) {
                stderr.println("tm: tunnel on fd " + tunFd + " closed");
            }
            tunFd = -1;
        }
    }

    static Object goValue(Object proxy) {
        try {
            Field field = proxy.getClass().getDeclaredField("refnum");
            field.setAccessible(true);
            return Seq.goValue(field.getInt(proxy));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static StringList stringList(JSONObject object, String key) {
        JSONArray array = object.optJSONArray(key);
        List<String> values = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return new X_android.proxyStringList(Seq.newGoRef(values));
    }

    static List<String> read(StringList list) {
        List<String> values = new ArrayList<>();
        for (long i = 0; list != null && i < list.len(); i++) {
            values.add(list.get(i));
        }
        return values;
    }

    @Implements(X_android.class)
    public static class ShadowX_android {
        @Implementation
        protected static void _init() {}

        @Implementation
        protected static Tm new_(byte[] b, AndroidApiInterface androidApiInterface) {
            return new X_android.proxyTm(Seq.newGoRef(new Engine(b, androidApiInterface)));
        }

        /** A fresh TLS key pair, PEM-encoded private key then public key. */
        @Implementation
        protected static byte[] generateTls() throws Exception {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            java.security.KeyPair pair = generator.generateKeyPair();
            Base64.Encoder mime = Base64.getMimeEncoder(64, new byte[] {'\n'});
            String pem = "-----BEGIN PRIVATE KEY-----\n" + mime.encodeToString(pair.getPrivate().getEncoded())
                    + "\n-----END PRIVATE KEY-----\n-----BEGIN PUBLIC KEY-----\n"
                    + mime.encodeToString(pair.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----\n";
            return pem.getBytes(StandardCharsets.US_ASCII);
        }

        @Implementation
        protected static void redirectStderr(String path) throws Exception {
            stderr = new PrintStream(new FileOutputStream(path, true), true);
        }

        @Implementation
        protected static void startApiServer(byte[] b) {
            apiServerConfig = b.clone();
        }

        @Implementation
        protected static void stopApiServer() {
            apiServerConfig = null;
        }

        @Implementation
        protected static void updateDefaultNICInfo(String name, StringList list, StringList list2) {
            nicName = name;
            nicAddresses = read(list);
            nicDns = read(list2);
        }

        @Implementation
        protected static void uploadLog(String log) {
            stderr.println("tm: log " + log);
        }
    }

    @Implements(X_android.proxyTm.class)
    public static class ShadowProxyTm {
        @RealObject X_android.proxyTm real;

        @Implementation
        protected void start() throws Exception {
            ((Engine) goValue(real)).start();
        }

        @Implementation
        protected void close() {
            ((Engine) goValue(real)).close();
        }
    }

    @Implements(X_android.proxyTunConfig.class)
    public static class ShadowProxyTunConfig {
        @RealObject X_android.proxyTunConfig real;

        private JSONObject tun() {
            return (JSONObject) goValue(real);
        }

        @Implementation protected String getName() { return tun().optString("name"); }
        @Implementation protected StringList getDns4() { return stringList(tun(), "dns4"); }
        @Implementation protected StringList getDns6() { return stringList(tun(), "dns6"); }
        @Implementation protected StringList getRoutes4() { return stringList(tun(), "routes4"); }
        @Implementation protected StringList getRoutes6() { return stringList(tun(), "routes6"); }
        @Implementation protected String getCidr4() { return tun().optString("cidr4"); }
        @Implementation protected String getCidr6() { return tun().optString("cidr6"); }
        @Implementation protected int getMtu() { return tun().optInt("mtu"); }
        @Implementation protected StringList getBlackListApps() { return stringList(tun(), "blackListApps"); }
        @Implementation protected StringList getWhiteListApps() { return stringList(tun(), "whiteListApps"); }
    }

    @Implements(X_android.proxyStringList.class)
    public static class ShadowProxyStringList {
        @RealObject X_android.proxyStringList real;

        @SuppressWarnings("unchecked")
        private List<String> values() {
            return (List<String>) goValue(real);
        }

        @Implementation protected String get(long i) { return values().get((int) i); }
        @Implementation protected long len() { return values().size(); }
    }
}
