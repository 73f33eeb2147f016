/*
 * A Parcelable pair holds an integer state code and an error message, written and read in that
 * order.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

public final class TunnelState implements Parcelable {
    public static final Creator<TunnelState> CREATOR = new ParcelCreator(9);
    public final String errorMessage;
    public final int state;

    public TunnelState(int i, String str) {
        this.state = i;
        // Only this constructor maps a null message to an empty string; the parcel constructor
        // stores whatever readString returns.
        this.errorMessage = str == null ? "" : str;
    }

    public int describeContents() {
        return 0;
    }

    public TunnelState(Parcel parcel) {
        this.state = parcel.readInt();
        this.errorMessage = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.state);
        parcel.writeString(this.errorMessage);
    }
}
