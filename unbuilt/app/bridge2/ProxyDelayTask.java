/*
 * Task that asks the bound :vpn service for the getCounter value of one host and returns it boxed
 * as a Long; e builds a fresh copy, keeping the host, for the continuation through g and runs h.
 */
package app.bridge2;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import app.support.ErrorMessages;

public final class ProxyDelayTask extends P2.h_2 implements W2.p_2 {
	public final MainActivity activity;
	public final String host;

	public ProxyDelayTask( MainActivity activity, String host, N2.d continuation ) {
		super( 2, continuation );
		this.activity = activity;
		this.host = host;
	}

	@Override
	public final Object e( Object obj, Object obj2 ) {
		f3.x_2 scope = (f3.x_2) obj;
		return ((ProxyDelayTask) g( (N2.d) obj2, scope )).h( J2.m_2.a );
	}

	@Override
	public final N2.d g( N2.d completion, Object obj ) {
		return new ProxyDelayTask( activity, host, completion );
	}

	@Override
	public final Object h( Object obj ) {
		app.support.L_2.b( obj );
		// -1 is returned when the service is unbound, the remote call throws, or the holder is
		// missing; only the last case is logged.
		long delay = -1L;
		try {
			VpnBinder holder = activity.holder;
			if( holder == null ) {
				X2.g_2.g( "holder" );
				throw null;
			}
			String target = host;
			try {
				VpnService2 svc = holder.service;
				if( svc != null ) {
					delay = svc.getCounter( target );
				}
			} catch( RemoteException e ) {
			}
		} catch( Throwable e ) {
			Log.w( "MainActivity", ErrorMessages.describeError( "testProxyDelay failed", e ) );
		}
		return new Long( delay );
	}
}
