/*
 * Stand-in for an obfuscated Google Identity request (a Parcelable sent to the sign-in service):
 * it carries the server client id.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

public class m_2 implements Parcelable {
    public final String a;

    public m_2(String a) {
        this.a = a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
    }
}
