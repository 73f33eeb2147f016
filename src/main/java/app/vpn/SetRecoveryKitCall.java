package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/**
 * Passes config to vpn.setTunnelName; nothing is returned to the caller.
 */
public final class SetRecoveryKitCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;
    public final String config;

    public SetRecoveryKitCall(MainActivity mainActivity, String str, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.config = str;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        SetRecoveryKitCall call = (SetRecoveryKitCall) g((N2.d) continuation, coroutineScope);
        J2.m_2 unit = J2.m_2.a;
        // The result of h is dropped; e always returns J2.m_2.a.
        call.h(unit);
        return unit;
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new SetRecoveryKitCall(this.activity, this.config, continuation);
    }

    @Override
    public final Object h(Object obj) {
        app.vpn.support.M_2.b(obj);
        NeonVpnClient neonVpnClient = this.activity.holder;
        if (neonVpnClient == null) {
            X2.g_2.g("holder");
            throw null;
        }
        String str = this.config;
        IVpnService vpn = neonVpnClient.vpn;
        // An unbound service is skipped without a log line; a missing holder, unlike a
        // RemoteException, is not caught and fails the call.
        if (vpn != null) {
            try {
                vpn.setTunnelName(str);
            } catch (RemoteException e) {
                Log.w("NeonVpnClient", "setRecoveryKit failed: " + e.getClass().getSimpleName());
            }
        }
        return J2.m_2.a;
    }
}
