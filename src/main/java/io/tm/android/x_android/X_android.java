/*
 * Java side of a gomobile binding: static natives call into the Go library, and nested proxy
 * classes wrap Go-owned objects by reference number so Java can call their methods. The static
 * initializer runs Seq.touch() and then _init() on first use, so touch() lets callers load the
 * bridge before any native call. Each proxy registers its refnum with Seq when built and raises
 * the Go reference count whenever it is passed back across the boundary.
 */
package io.tm.android.x_android;

import go.Seq;

public abstract class X_android {
        static { Seq.touch(); _init(); }
    private X_android() {} // uninstantiable

    // calling touch forces this class's static initializer to run
    public static void touch() {}
    
    private static native void _init();
    
    public static native byte[] generateTls();
    
    /**
     * Gives the native side the host callback object, through which Go can later call protectFd,
     * resetTun and the other AndroidApiInterface methods.
     */
    public static native Tm new_(byte[] b, AndroidApiInterface androidApiInterface);
    
    public static native void redirectStderr(String path);
    
    public static native void startApiServer(byte[] b);
    
    public static native void stopApiServer();
    
    /**
     * The two lists cross as StringList handles, not Java collections, so the Go side reads them
     * through get and len.
     */
    public static native void updateDefaultNICInfo(String name, StringList StringList, StringList StringList2);
    
    public static native void uploadLog(String log);
    
    public static final class proxyTunConfig implements Seq.Proxy, TunConfig {
        /**
         * Go reference number naming the wrapped object; fixed for the life of the proxy.
         */
        private final int refnum;
        
        /**
         * Raises the Go-side count for this refnum before the proxy is handed back to Go, so the
         * Go object stays alive while Go holds it.
         */
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        /**
         * Registers this wrapper with Seq so the Go reference is tracked against this Java
         * object's lifetime.
         */
        public proxyTunConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        
        public native String getName();
        
        
        public native StringList getDns4();
        
        
        public native StringList getDns6();
        
        
        public native StringList getRoutes4();
        
        
        public native StringList getRoutes6();
        
        
        public native String getCidr4();
        
        
        public native String getCidr6();
        
        
        public native int getMtu();
        
        
        public native StringList getBlackListApps();
        
        
        public native StringList getWhiteListApps();
        
    }
    
    public static final class proxyTm implements Seq.Proxy, Tm {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyTm(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        
        public native void start();
        
        
        public native void close();
        
    }
    
    public static final class proxyStringList implements Seq.Proxy, StringList {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyStringList(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        
        /**
         * Index and length are long because Go's int maps to Java long in this binding.
         */
        public native String get(long i);
        
        
        public native long len();
        
    }
    
    /**
     * Used when an AndroidApiInterface value originates in Go; each method is forwarded to the Go
     * object named by refnum instead of running Java code.
     */
    public static final class proxyAndroidApiInterface implements Seq.Proxy, AndroidApiInterface {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyAndroidApiInterface(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        
        public native void protectFd(int fd);
        
        
        public native void restart();
        
        
        public native int resetTun(TunConfig tunConfig);
        
        
        public native int getTun(TunConfig tunConfig);
        
        
        public native void updateTraffic(long up, long down);
        
        
        public native String getPackageName(long ipVersion, String dstIp, long dstPort, String srcIp, long srcPort);
        
    }
    
}
