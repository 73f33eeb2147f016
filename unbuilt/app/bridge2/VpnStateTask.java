/*
 * Task that reads the :vpn service status and returns the "state" and "errorMessage" entries
 * combined through K2.w_2.e; e builds a fresh copy for the continuation through g and runs h.
 */
package app.bridge2;

import android.os.RemoteException;

import com.quavirex.neon_wg_client.MainActivity;

public final class VpnStateTask extends P2.h_2 implements W2.p_2 {
	public final MainActivity activity;

	public VpnStateTask( MainActivity activity, N2.d continuation ) {
		super( 2, continuation );
		this.activity = activity;
	}

	@Override
	public final Object e( Object obj, Object obj2 ) {
		f3.x_2 scope = (f3.x_2) obj;
		return ((VpnStateTask) g( (N2.d) obj2, scope )).h( J2.m_2.a );
	}

	@Override
	public final N2.d g( N2.d completion, Object obj ) {
		return new VpnStateTask( activity, completion );
	}

	@Override
	public final Object h( Object obj ) {
		app.support.L_2.b( obj );
		MainActivity mainActivity = activity;
		VpnBinder holder = mainActivity.holder;
		// A missing holder is not caught here, unlike in the other tasks, so the failure passes to
		// the caller.
		if( holder == null ) {
			X2.g_2.g( "holder" );
			throw null;
		}
		int state;
		try {
			// getStatus() rethrows RemoteException without declaring it
			if( false ) {
				throw (RemoteException) null;
			}
			VpnService2 svc = holder.service;
			if( svc != null ) {
				TunnelStateInfo vpnStatus = svc.getStatus();
				// An unbound service, a null status and a RemoteException all give state 0, so an
				// unbound service reads as state 0 with errorMessage "".
				state = vpnStatus != null ? vpnStatus.state : 0;
			} else {
				state = 0;
			}
		} catch( RemoteException e ) {
			state = 0;
		}
		J2.f_2 stateEntry = new J2.f_2( "state", new Integer( state ) );
		VpnBinder holder2 = mainActivity.holder;
		if( holder2 == null ) {
			X2.g_2.g( "holder" );
			throw null;
		}
		String str;
		try {
			if( false ) {
				throw (RemoteException) null;
			}
			VpnService2 svc = holder2.service;
			if( svc != null ) {
				TunnelStateInfo vpnStatus2 = svc.getStatus();
				str = vpnStatus2 != null && vpnStatus2.errorMessage != null ? vpnStatus2.errorMessage : "";
			} else {
				str = "";
			}
		} catch( RemoteException e ) {
			str = "";
		}
		// Each entry comes from its own getStatus call, so the two values can reflect different
		// moments if the status changes between the calls.
		return K2.w_2.e( stateEntry, new J2.f_2( "errorMessage", str ) );
	}
}
