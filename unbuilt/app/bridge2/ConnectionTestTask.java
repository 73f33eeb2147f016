/*
 * Task that asks the bound :vpn service for its last log text and returns it for the activity; e
 * builds a fresh copy for the given continuation through g and runs h on it at once.
 */
package app.bridge2;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import app.support.ErrorMessages;

public final class ConnectionTestTask extends P2.h_2 implements W2.p_2 {
	public final MainActivity activity;

	public ConnectionTestTask( MainActivity activity, N2.d continuation ) {
		super( 2, continuation );
		this.activity = activity;
	}

	@Override
	public final Object e( Object obj, Object obj2 ) {
		f3.x_2 scope = (f3.x_2) obj;
		return ((ConnectionTestTask) g( (N2.d) obj2, scope )).h( J2.m_2.a );
	}

	@Override
	public final N2.d g( N2.d completion, Object obj ) {
		return new ConnectionTestTask( activity, completion );
	}

	@Override
	public final Object h( Object obj ) {
		app.support.L_2.b( obj );
		String result = null;
		// A RemoteException or an unbound service gives null silently, while a missing holder is
		// caught below, logged, and also gives null.
		try {
			VpnBinder holder = activity.holder;
			if( holder == null ) {
				X2.g_2.g( "holder" );
				throw null;
			}
			try {
				VpnService2 svc = holder.service;
				if( svc != null ) {
					result = svc.getLastLog();
				}
			} catch( RemoteException e ) {
			}
		} catch( Throwable e ) {
			Log.w( "MainActivity", ErrorMessages.describeError( "testConnection failed", e ) );
		}
		return result;
	}
}
