/*
 * The request sent to the remote service: a name and its arguments.
 */
package remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteRequest implements Parcelable {
    public final String name;
    public final Bundle arguments;

    public RemoteRequest(String name, Bundle arguments) {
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
