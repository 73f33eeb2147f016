package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/**
 * Parcel field order is rxBytes, txBytes, rxPackets, txPackets, uid, label.
 */
public final class TrafficStats implements Parcelable {
    public static final Creator<TrafficStats> CREATOR = new ParcelCreator(7);
    public final String label;
    public final long rxBytes;
    public final long rxPackets;
    public final long txBytes;
    public final long txPackets;
    public final int uid;

    public TrafficStats(long j, long j2, long j3, long j4, int i, String str) {
        this.rxBytes = j;
        this.txBytes = j2;
        this.rxPackets = j3;
        this.txPackets = j4;
        this.uid = i;
        this.label = str;
    }

    public int describeContents() {
        return 0;
    }

    public TrafficStats(Parcel parcel) {
        // Java evaluates arguments left to right, so these reads happen in exactly the order
        // writeToParcel writes.
        this(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readString());
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.rxBytes);
        parcel.writeLong(this.txBytes);
        parcel.writeLong(this.rxPackets);
        parcel.writeLong(this.txPackets);
        parcel.writeInt(this.uid);
        parcel.writeString(this.label);
    }
}
