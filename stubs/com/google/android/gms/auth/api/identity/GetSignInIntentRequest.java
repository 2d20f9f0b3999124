/*
 * Stand-in for Google Identity's sign-in intent request (a Parcelable sent to the sign-in
 * service): it carries the server client id.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSignInIntentRequest implements Parcelable {
    public final String serverClientId;

    public GetSignInIntentRequest(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverClientId);
    }
}
