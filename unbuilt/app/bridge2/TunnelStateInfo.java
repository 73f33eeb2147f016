/*
 * Parcelable pair of a state code and an error message, returned by the :vpn service's getStatus
 * call.
 */
package app.bridge2;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableCreator;

public final class TunnelStateInfo implements Parcelable {

	public final int state;
	public final String errorMessage;

	public static final Creator<TunnelStateInfo> CREATOR = new ParcelableCreator( 9 );

	public TunnelStateInfo( int state, String errorMessage ) {
		this.state = state;
		this.errorMessage = errorMessage != null ? errorMessage : "";
	}

	/**
	 * Only the caller constructor maps a null message to ""; here whatever was written is taken as
	 * it is.
	 */
	public TunnelStateInfo( Parcel in ) {
		state = in.readInt();
		errorMessage = in.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel( Parcel dest, int flags ) {
		dest.writeInt( state );
		dest.writeString( errorMessage );
	}
}
