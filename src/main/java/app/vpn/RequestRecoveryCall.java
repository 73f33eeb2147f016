package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/**
 * Forwards enable to vpn.setEnabled; an unbound service is skipped without a log line.
 */
public final class RequestRecoveryCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;
    public final boolean enable;

    public RequestRecoveryCall(MainActivity mainActivity, boolean z, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.enable = z;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        RequestRecoveryCall call = (RequestRecoveryCall) g((N2.d) continuation, coroutineScope);
        J2.m_2 unit = J2.m_2.a;
        // Only the side effect of h matters; e returns J2.m_2.a whatever h returns.
        call.h(unit);
        return unit;
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new RequestRecoveryCall(this.activity, this.enable, continuation);
    }

    @Override
    public final Object h(Object obj) {
        app.vpn.support.M_2.b(obj);
        NeonVpnClient neonVpnClient = this.activity.holder;
        // A missing holder is not caught here and fails the call, unlike a RemoteException below.
        if (neonVpnClient == null) {
            X2.g_2.g("holder");
            throw null;
        }
        boolean z = this.enable;
        IVpnService vpn = neonVpnClient.vpn;
        if (vpn != null) {
            try {
                vpn.setEnabled(z);
            } catch (RemoteException e) {
                Log.w("NeonVpnClient", "requestRecovery failed: " + e.getClass().getSimpleName());
            }
        }
        return J2.m_2.a;
    }
}
