/*
 * Rebuilds the binder's parcelables from a Parcel, with one creator instance per type chosen by an
 * int kind. Both methods switch on the same kind, so each instance yields one element type and
 * arrays of that same type.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.vpn.TrafficStats;
import app.vpn.TunnelStartRequest;
import app.vpn.TunnelState;
import app.vpn.TunnelStatus;

/**
 * The CREATOR of the binder's parcelables, one kind each: 6 TunnelStartRequest, 7 TrafficStats,
 * 8 TunnelStatus, 9 TunnelState.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Any kind other than 6, 7 or 8 falls to TunnelState, so kind 0 would also read a
        // TunnelState.
        switch (kind) {
            case 6:
                return new TunnelStartRequest(parcel);
            case 7:
                return new TrafficStats(parcel);
            case 8:
                return new TunnelStatus(parcel);
            default:
                return new TunnelState(parcel);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 6:
                return new TunnelStartRequest[size];
            case 7:
                return new TrafficStats[size];
            case 8:
                return new TunnelStatus[size];
            default:
                return new TunnelState[size];
        }
    }
}
