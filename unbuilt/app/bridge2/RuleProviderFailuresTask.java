/*
 * Task that returns the string from the bound :vpn service's getVersion call, or null when it
 * cannot; e builds a fresh copy for the continuation through g and runs h.
 */
package app.bridge2;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

public final class RuleProviderFailuresTask extends P2.h_2 implements W2.p_2 {
	public final MainActivity activity;

	public RuleProviderFailuresTask( MainActivity activity, N2.d continuation ) {
		super( 2, continuation );
		this.activity = activity;
	}

	@Override
	public final Object e( Object obj, Object obj2 ) {
		f3.x_2 scope = (f3.x_2) obj;
		return ((RuleProviderFailuresTask) g( (N2.d) obj2, scope )).h( J2.m_2.a );
	}

	@Override
	public final N2.d g( N2.d completion, Object obj ) {
		return new RuleProviderFailuresTask( activity, completion );
	}

	@Override
	public final Object h( Object obj ) {
		app.support.L_2.b( obj );
		String result = null;
		try {
			VpnBinder holder = activity.holder;
			if( holder == null ) {
				X2.g_2.g( "holder" );
				throw null;
			}
			VpnService2 h = holder.service;
			// Unlike the other tasks, an unbound service is logged here rather than ignored; a
			// RemoteException and any outer failure, such as a missing holder, log only the
			// exception class name, and all three leave null.
			if( h == null ) {
				Log.w( "NeonVpnClient", "ruleProviderFailures: :vpn not bound" );
			} else {
				try {
					result = h.getVersion();
				} catch( RemoteException e ) {
					Log.w( "NeonVpnClient", "ruleProviderFailures failed: " + e.getClass().getSimpleName() );
				}
			}
		} catch( Throwable e ) {
			Log.w( "MainActivity", "ruleProviderFailures failed: " + e.getClass().getSimpleName() );
		}
		return result;
	}
}
