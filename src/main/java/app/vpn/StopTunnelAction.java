package app.vpn;

import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

public final class StopTunnelAction extends P2.h_2 implements W2.p_2 {

    public final MainActivity activity;

    public StopTunnelAction(final MainActivity activity, final N2.d continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object e(final Object coroutineScope, final Object continuation) {
        final f3.x_2 scope = (f3.x_2) coroutineScope;
        return ((StopTunnelAction) g((N2.d) continuation, scope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(final N2.d continuation, final Object coroutineScope) {
        return new StopTunnelAction(activity, continuation);
    }

    @Override
    public final Object h(final Object obj) {
        app.vpn.support.M_2.b(obj);
        // elapsedRealtime is monotonic, so the logged duration is not thrown off by wall-clock
        // changes.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        NeonVpnClient holder = activity.lifecycleHandle;
        // A missing holder always ends in a throw, never in a silent skip.
        if (holder == null) {
            X2.g_2.g("holder");
            throw null;
        }
        try {
            // stop() declares no checked exception; this keeps the RemoteException catch legal
            if (false) {
                throw (RemoteException) null;
            }
            VpnService2 service = holder.service;
            // With no bound service, stop is skipped but the duration is still logged.
            if (service != null) {
                service.stop();
            }
        } catch (RemoteException unused) {
        }
        return Log.i("MainActivity", "stop took " + (SystemClock.elapsedRealtime() - currentTimeMillis) + " ms");
    }

}
