/*
 * Makes the request sent with a remote call.
 */
package unnamed;

import android.os.Bundle;

public final class PayloadFactory {
    private PayloadFactory() {
    }

    /** A request with no options set. */
    public static ParcelPayload create() {
        return new ParcelPayload(new Bundle());
    }
}
