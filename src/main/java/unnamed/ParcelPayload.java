/*
 * The request a client sends with a remote call: a Bundle of options.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public final class ParcelPayload {
    public final Bundle options;

    public ParcelPayload(Bundle options) {
        this.options = options;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(options);
    }
}
