/*
 * Writes sign-in requests into a Parcel: the marker 1 for a present value, then its fields, or
 * 0 for null.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

public final class SignInParcels {
    public static final int marker = 1;

    private SignInParcels() {
    }

    public static void writeValue(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(marker);
            value.writeToParcel(parcel, 0);
        }
    }
}
