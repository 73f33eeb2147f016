/*
 * A Parcelable request carries a config string, a name, an excluded list and a payload to the VPN
 * service; StartTunnelCall fills the excluded list with its bypass entries. The parcel fields are
 * written and read in that same order.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

public final class TunnelStartRequest implements Parcelable {
    public static final Creator<TunnelStartRequest> CREATOR = new ParcelCreator(6);
    public final String config;
    public final String name;
    public final String[] excluded;
    public final String payload;

    public TunnelStartRequest(String str, String str2, String[] strArr, String str3) {
        this.config = str;
        // This constructor replaces a null name, array or payload with an empty value; config is
        // stored as given and may be null.
        this.name = str2 == null ? "" : str2;
        // The caller's array is cloned, so later changes to it do not alter the request.
        this.excluded = strArr == null ? new String[0] : (String[]) strArr.clone();
        this.payload = str3 == null ? "" : str3;
    }

    public int describeContents() {
        return 0;
    }

    public TunnelStartRequest(Parcel parcel) {
        this.config = parcel.readString();
        this.name = parcel.readString();
        String[] strArr = parcel.createStringArray();
        // createStringArray yields null when a null array was written; that case is mapped to an
        // empty array.
        this.excluded = strArr == null ? new String[0] : strArr;
        String str = parcel.readString();
        this.payload = str == null ? "" : str;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.config);
        parcel.writeString(this.name);
        parcel.writeStringArray(this.excluded);
        parcel.writeString(this.payload);
    }
}
