/*
 * The request sent to the IPC service: a name and its arguments.
 */
package requests;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelRequest implements Parcelable {
    public final String name;
    public final Bundle arguments;

    public ParcelRequest(String name, Bundle arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeBundle(arguments);
    }
}
