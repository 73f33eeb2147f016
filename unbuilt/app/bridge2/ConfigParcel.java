/*
 * Immutable four-field record sent across Binder; the caller constructor copies entries and turns
 * a null value, entries or note into an empty default, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package app.bridge2;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableCreator;

public final class ConfigParcel implements Parcelable {

	public final String key;
	public final String value;
	public final String[] entries;
	public final String note;

	public static final Creator<ConfigParcel> CREATOR = new ParcelableCreator( 6 );

	public ConfigParcel( String key, String value, String[] entries, String note ) {
		this.key = key;
		this.value = value != null ? value : "";
		this.entries = entries != null ? (String[]) entries.clone() : new String[ 0 ];
		this.note = note != null ? note : "";
	}

	/**
	 * Key and value stay null if null was written; entries and note fall back to empty.
	 */
	public ConfigParcel( Parcel in ) {
		key = in.readString();
		value = in.readString();
		final String[] read = in.createStringArray();
		entries = read != null ? read : new String[ 0 ];
		final String n = in.readString();
		note = n != null ? n : "";
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( key );
		dest.writeString( value );
		dest.writeStringArray( entries );
		dest.writeString( note );
	}
}
