/*
 * Answers the method calls of the channel its owner opened; kind 23 is the spell-check channel.
 */
package unnamed;

public final class ConfigSource implements MethodCallHandler {
    public final MultiHandler owner;
    public final int kind;

    public ConfigSource(MultiHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** The owner holds no spell-check service (its delegate stays null), so no call is served. */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        result.notImplemented();
    }
}
