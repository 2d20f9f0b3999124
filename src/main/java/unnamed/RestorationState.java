/*
 * The restoration channel ("flutter/restoration"): the framework puts and gets its restoration
 * bytes; the engine provides them with setRestorationData. A get that waits for the engine is
 * parked in pendingFrameworkRequest and answered when the data arrives.
 */
package unnamed;

import java.util.HashMap;

public final class RestorationState {
    public Object restorationData;
    public boolean frameworkHasRequestedData;
    public boolean engineHasProvidedData;
    public final boolean waitForRestorationData;
    public ChannelResult pendingFrameworkRequest;
    final Channel channel;

    public RestorationState(BinaryMessenger messenger, boolean waitForRestorationData) {
        this.waitForRestorationData = waitForRestorationData;
        channel = new Channel(messenger, "flutter/restoration", StringCodec.INSTANCE, null);
        channel.setMethodCallHandler(new PlatformHandler(this, 0));
    }

    public static HashMap<String, Object> packageData(byte[] data) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("enabled", true);
        map.put("data", data);
        return map;
    }

    /**
     * Answers a parked get with the data; if the framework asked before without waiting, the data
     * is pushed to it instead.
     */
    public void setRestorationData(byte[] data) {
        engineHasProvidedData = true;
        if (pendingFrameworkRequest != null) {
            pendingFrameworkRequest.success(packageData(data));
            pendingFrameworkRequest = null;
        } else if (frameworkHasRequestedData) {
            channel.invokeMethod("push", packageData(data));
        }
        restorationData = data;
    }
}
