/*
 * Each branch returns J2.m_2.a whatever the outcome; a failed subscribe is logged as an error, a
 * failed unsubscribe is ignored, and a failed heartbeat emits a status event through
 * holder.events.
 */
package app.bridge2;

import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import app.support.ErrorMessages;

/**
 * Remote call on the :vpn service selected by {@code kind}: 0 unsubscribes,
 * 1 subscribes, anything else sends a heartbeat.
 */
public final class ServiceCallAction implements W2.a_2 {

	public final int kind;
	public final VpnService2 service;
	public final VpnBinder holder;

	public ServiceCallAction( VpnService2 service, VpnBinder holder,int kind ) {
		this.kind = kind;
		this.service = service;
		this.holder = holder;
	}

	@Override
	public final Object a() {
		switch(kind) {
			case 1:
				try {
					service.registerListener(holder.sessionListener);
				} catch( RemoteException e ) {
					Log.e("NeonVpnClient", ErrorMessages.describeError("subscribe failed", e));
				}
				return J2.m_2.a;
			case 0:
				try {
					service.unregisterListener(holder.sessionListener);
				} catch( RemoteException e ) {
				}
				return J2.m_2.a;
			default:
				// The finally block clears pending whether the heartbeat call succeeds or throws,
				// so the flag never stays set after this call returns.
				AtomicBoolean pending =holder.pending;
			try {

				// The returned session id is discarded; only whether the call reaches the process
				// matters.
				service.getSessionId();

			} catch( RemoteException e ) {
				Log.w("NeonVpnClient", "heartbeat RemoteException — :vpn unresponsive");

				holder.events.emit(new VpnStatusParcel(3, null, 0L, null, "vpn process unresponsive", ""));
			}
			finally{pending.set(false);
			}
			return J2.m_2.a;
		}
	}
}
