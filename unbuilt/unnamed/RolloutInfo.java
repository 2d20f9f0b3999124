package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Holds a rollout record: a name, an old int version and a newer long version, plus a
 * fully-rolled-out flag. getVersion merges the two versions into one effective value. equals,
 * hashCode, toString and writeToParcel all use that effective value.
 */
public final class RolloutInfo extends ParcelableModel {
    public static final Parcelable.Creator<RolloutInfo> CREATOR;
    public final String name;
    public final int legacyVersion;
    public final long version;
    public final boolean fullyRolledOut;

    static {
        CREATOR = new IndexedCreator(2);
    }

    public RolloutInfo(String name, long version) {
        // The old version is set to -1, so getVersion returns the long version as given.
        this(name, -1, version, false);
    }

    public RolloutInfo(String name, int legacyVersion, long version, boolean fullyRolledOut) {
        super();
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
        this.fullyRolledOut = fullyRolledOut;
    }

    public final long getVersion() {
        // A long version of -1 means the old int version is used. For example, (5, -1L) gives 5,
        // while (5, 7L) gives 7.
        if (this.version == -1L) return this.legacyVersion;
        return this.version;
    }

    @Override
    public final boolean equals(Object obj) {
        Long versionL;
        if ((obj instanceof RolloutInfo) && (CommonObjects.equal(this.name, ((RolloutInfo) obj).name))) {

            versionL = getVersion();
            // Compares effective versions. So old 5 with new -1 equals old 0 with new 5, because
            // both give 5.
            if (versionL == ((RolloutInfo) obj).getVersion()) {

                if (fullyRolledOut == ((RolloutInfo) obj).fullyRolledOut) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Long fullyRolledL;
        Object[] objArr;
        Boolean valueOfO;
        valueOfO = this.fullyRolledOut;
        fullyRolledL = this.getVersion();
        // Hashes the same three values that equals compares, so equal objects hash alike.
        objArr = new Object[]{this.name, fullyRolledL, valueOfO};
        return Arrays.hashCode(objArr);
    }

    @Override
    public final String toString() {
        GestureMap helper;
        Long versionL;
        String name;
        versionL = this.getVersion();
        name = this.name;
        helper = new GestureMap(this);
        helper.add(name, "name");
        helper.add(versionL, "version");
        helper.add(fullyRolledOut, "is_fully_rolled_out");
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start;
        long versionL;
        // Field 1 holds the name, field 2 the old int, field 3 the effective long version and
        // field 4 the flag as 0 or 1.
        start = ParcelFields.beginObject(parcel, 20293);

        ParcelFields.writeString(parcel, 1, name);
        // The size argument matches the bytes written next: 4 for an int and 8 for a long.
        ParcelFields.writeHeader(parcel, 2, 4);
        parcel.writeInt(legacyVersion);

        // The effective version is written here, not the raw field, so a record built with version
        // -1 carries its old int in field 3 as well.
        versionL = getVersion();
        ParcelFields.writeHeader(parcel, 3, 8);
        parcel.writeLong(versionL);

        ParcelFields.writeHeader(parcel, 4, 4);
        parcel.writeInt(fullyRolledOut ? 1 : 0);

        // Closes the object that was opened at start.
        ParcelFields.finishObject(parcel, start);
    }
}
