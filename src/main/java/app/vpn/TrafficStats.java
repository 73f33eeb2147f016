/*
 * A Parcelable snapshot holds tunnel traffic counters: received and sent bytes, seconds since the
 * last handshake, memory bytes, a connection count and a connections string. The parcel
 * constructor reads values in the order writeToParcel writes them. Any new field must therefore be
 * written and read at the same position in both.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/**
 * Parcel field order is rxBytes, txBytes, lastHandshakeAgoSec, memoryBytes, connectionCount,
 * connectionsJson.
 */
public final class TrafficStats implements Parcelable {
    public static final Creator<TrafficStats> CREATOR = new ParcelCreator(7);
    public final String connectionsJson;
    public final long rxBytes;
    public final long lastHandshakeAgoSec;
    public final long txBytes;
    public final long memoryBytes;
    public final int connectionCount;

    public TrafficStats(long rxBytes, long txBytes, long lastHandshakeAgoSec, long memoryBytes, int connectionCount, String connectionsJson) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.lastHandshakeAgoSec = lastHandshakeAgoSec;
        this.memoryBytes = memoryBytes;
        this.connectionCount = connectionCount;
        this.connectionsJson = connectionsJson;
    }

    public int describeContents() {
        return 0;
    }

    public TrafficStats(Parcel parcel) {
        // Java evaluates arguments left to right, so the four readLong calls fill rxBytes,
        // txBytes, lastHandshakeAgoSec and memoryBytes in that order, matching the writes below.
        this(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readString());
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.rxBytes);
        parcel.writeLong(this.txBytes);
        parcel.writeLong(this.lastHandshakeAgoSec);
        parcel.writeLong(this.memoryBytes);
        parcel.writeInt(this.connectionCount);
        parcel.writeString(this.connectionsJson);
    }
}
