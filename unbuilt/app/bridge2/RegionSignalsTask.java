/*
 * Task that collects region signals from the application context through RegionSignalReader and
 * returns them; e builds a fresh copy for the continuation through g and runs h on it.
 */
package app.bridge2;

import android.content.Context;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import app.support.RegionSignalReader;

public final class RegionSignalsTask extends P2.h_2 implements W2.p_2 {
	public final MainActivity activity;

	public RegionSignalsTask( MainActivity activity, N2.d continuation ) {
		super( 2, continuation );
		this.activity = activity;
	}

	@Override
	public final Object e( Object obj, Object obj2 ) {
		f3.x_2 scope = (f3.x_2) obj;
		return ((RegionSignalsTask) g( (N2.d) obj2, scope )).h( J2.m_2.a );
	}

	@Override
	public final N2.d g( N2.d completion, Object obj ) {
		return new RegionSignalsTask( activity, completion );
	}

	@Override
	public final Object h( Object obj ) {
		app.support.L_2.b( obj );
		try {
			Context applicationContext = activity.getApplicationContext();
			X2.g_2.d( applicationContext, "getApplicationContext(...)" );
			return RegionSignalReader.collectRegionSignals( applicationContext );
		} catch( Throwable th ) {
			// Any failure is swallowed: only the exception's class name is logged, without its
			// message, and null is returned in place of the signals.
			Log.w( "MainActivity", "regionSignals failed: " + th.getClass().getSimpleName() );
			return null;
		}
	}
}
