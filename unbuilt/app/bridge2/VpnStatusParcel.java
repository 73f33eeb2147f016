/*
 * Parcelable status event carrying a state code, an optional nested TunnelStateInfo and
 * TrafficStatsParcel, a timestamp and two strings; the heartbeat path builds one with state 3 when
 * the :vpn process stops answering.
 */
package app.bridge2;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableCreator;

public final class VpnStatusParcel implements Parcelable {

	public final int state;

	public final TunnelStateInfo info;

	public final long timestamp;

	public final TrafficStatsParcel stats;

	public final String message;

	public final String detail;

	public static final Creator<VpnStatusParcel> CREATOR = new ParcelableCreator( 8 );

	public VpnStatusParcel( int state, TunnelStateInfo info, long timestamp, TrafficStatsParcel stats, String message, String detail ) {
		this.state = state;
		this.info = info;
		this.timestamp = timestamp;
		this.stats = stats;
		this.message = message;
		this.detail = detail;
	}

	/**
	 * Fields are read in writeToParcel's order; the nested parcelables use their own class loaders
	 * and come back null when null was written, as in the heartbeat event, which sets both to
	 * null.
	 */
	public VpnStatusParcel( Parcel in ) {
		state = in.readInt();
		info = (TunnelStateInfo)in.readParcelable( TunnelStateInfo.class.getClassLoader() );
		timestamp = in.readLong();
		stats = (TrafficStatsParcel)in.readParcelable( TrafficStatsParcel.class.getClassLoader() );
		message = in.readString();
		detail = in.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel( Parcel dest, int flags ) {
		dest.writeInt( state );
		dest.writeParcelable( info, flags );
		dest.writeLong( timestamp );
		dest.writeParcelable( stats, flags );
		dest.writeString( message );
		dest.writeString( detail );
	}
}
