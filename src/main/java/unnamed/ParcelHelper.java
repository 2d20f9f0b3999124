/*
 * Writes a request into a call parcel the way the receiving side reads it.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelHelper {
    /** The write flags a request is written with (none). */
    public static final int flag = 0;

    private ParcelHelper() {
    }

    /** A 1 marks a request that follows, a 0 a missing one. */
    public static void write(Parcel parcel, ParcelPayload payload) {
        if (payload == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        payload.writeToParcel(parcel, flag);
    }
}
