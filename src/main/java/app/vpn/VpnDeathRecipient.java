package app.vpn;

import android.os.IBinder;
import android.util.Log;

/**
 * When the :vpn process dies, reports it as disconnected and drops the
 * stale service reference.
 */
public final class VpnDeathRecipient implements IBinder.DeathRecipient {
	public final NeonVpnClient holder;

	public VpnDeathRecipient( NeonVpnClient holder ) {this.holder=holder;
	}

	@Override
	public final void binderDied() {
		NeonVpnClient holder = this.holder;
		Log.w("NeonVpnClient", ":vpn process died");
		// The event goes out first, then the service reference is cleared, so later calls see it
		// as unbound.
		holder.events.sendEvent(new TunnelStatus(3, null, 0L, null, "vpn process died", "", ""));
		holder.service = null;
	}
}
