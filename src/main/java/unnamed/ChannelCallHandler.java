/*
 * Answers the method calls arriving on a platform-views channel.
 */
package unnamed;

public interface ChannelCallHandler {
    void onMethodCall(MethodCall methodCall, MethodResult result);
}
