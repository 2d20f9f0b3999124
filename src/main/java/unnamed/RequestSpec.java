/*
 * A request and the attribution it may register.
 */
package unnamed;

public class RequestSpec {
    private final AttributionState attributionState;

    public RequestSpec(AttributionState attributionState) {
        this.attributionState = attributionState;
    }

    public AttributionState getAttributionState() {
        return attributionState;
    }
}
