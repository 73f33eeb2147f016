/*
 * Supplies a country ISO code from a TelephonyManager each time a() is called.
 */
package app.bridge2;

import android.telephony.TelephonyManager;

public final class CountryIsoProvider implements W2.a_2 {
	public final int kind;
	public final TelephonyManager telephony;

	public CountryIsoProvider( TelephonyManager telephonyManager, int kind) {
		this.kind = kind;
		this.telephony = telephonyManager;
	}

	@Override
	public final Object a() {
		// Kind 0 reads the SIM country and any other kind reads the network country; a null
		// TelephonyManager gives null.
		switch(kind) {
			case 0:
				TelephonyManager tm = this.telephony;
				return tm != null ? tm.getSimCountryIso() : null;
			default:
				TelephonyManager tm1 = this.telephony;
				return tm1 != null ? tm1.getNetworkCountryIso() : null;
		}
	}
}
