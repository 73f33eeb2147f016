/*
 * Immutable snapshot of receive and transmit byte and packet counts, a retry count and a label,
 * sent across Binder as a Parcelable; no field is defaulted, so label may be null.
 */
package app.bridge2;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableCreator;

public final class TrafficStatsParcel implements Parcelable {

	public final long rxBytes;
	public final long txBytes;
	public final long rxPackets;
	public final long txPackets;
	public final int retries;
	public final String label;

	public static final Creator<TrafficStatsParcel> CREATOR = new ParcelableCreator( 7 );

	public TrafficStatsParcel( long rxBytes, long txBytes, long rxPackets, long txPackets, int retries, String label ) {
		this.rxBytes = rxBytes;
		this.txBytes = txBytes;
		this.rxPackets = rxPackets;
		this.txPackets = txPackets;
		this.retries = retries;
		this.label = label;
	}

	/**
	 * Four longs, an int, then the string, in the order writeToParcel writes them; changing either
	 * side alone misreads every later field.
	 */
	public TrafficStatsParcel( Parcel in ) {
		rxBytes = in.readLong();
		txBytes = in.readLong();
		rxPackets = in.readLong();
		txPackets = in.readLong();
		retries = in.readInt();
		label = in.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel( Parcel dest, int flags ) {
		dest.writeLong( rxBytes );
		dest.writeLong( txBytes );
		dest.writeLong( rxPackets );
		dest.writeLong( txPackets );
		dest.writeInt( retries );
		dest.writeString( label );
	}
}
