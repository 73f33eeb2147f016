/*
 * A Parcelable status event combines a state code, an optional nested TunnelState, a timestamp,
 * optional TrafficStats and three strings. writeToParcel and the parcel constructor use the same
 * order. The nested objects go through writeParcelable, so a null is carried through and read back
 * with each class's own loader.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

public final class TunnelStatus implements Parcelable {
    public static final Creator<TunnelStatus> CREATOR = new ParcelCreator(8);
    public final String detail;
    public final String message;
    public final String name;
    public final int state;
    public final TunnelState tunnelState;
    public final long timestamp;
    public final TrafficStats traffic;

    /**
     * Only message gets a null-to-empty default; name and detail are stored as given. For example,
     * TunnelTask passes state 3, null state and traffic, and the name "vpn process unresponsive".
     */
    public TunnelStatus(int i, TunnelState tunnelState, long j, TrafficStats trafficStats, String str, String str2, String str3) {
        this.state = i;
        this.tunnelState = tunnelState;
        this.timestamp = j;
        this.traffic = trafficStats;
        this.name = str;
        this.detail = str2;
        this.message = str3 == null ? "" : str3;
    }

    public int describeContents() {
        return 0;
    }

    public TunnelStatus(Parcel parcel) {
        this.state = parcel.readInt();
        this.tunnelState = (TunnelState) parcel.readParcelable(TunnelState.class.getClassLoader());
        this.timestamp = parcel.readLong();
        this.traffic = (TrafficStats) parcel.readParcelable(TrafficStats.class.getClassLoader());
        this.name = parcel.readString();
        this.detail = parcel.readString();
        this.message = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.state);
        parcel.writeParcelable(this.tunnelState, i);
        parcel.writeLong(this.timestamp);
        parcel.writeParcelable(this.traffic, i);
        parcel.writeString(this.name);
        parcel.writeString(this.detail);
        parcel.writeString(this.message);
    }
}
