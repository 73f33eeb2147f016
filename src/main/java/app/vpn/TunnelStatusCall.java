package app.vpn;

import android.os.RemoteException;

import com.quavirex.neon_wg_client.MainActivity;

/**
 * Builds a two-entry result, "state" and "errorMessage", each taken from its own getStatus call.
 */
public final class TunnelStatusCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;

    public TunnelStatusCall(MainActivity mainActivity, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        return ((TunnelStatusCall) g((N2.d) continuation, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new TunnelStatusCall(this.activity, continuation);
    }

    @Override
    public final Object h(Object obj) {
        int i;
        String str;
        app.vpn.support.M_2.b(obj);
        NeonVpnClient neonVpnClient = this.activity.holder;
        if (neonVpnClient == null) {
            X2.g_2.g("holder");
            throw null;
        }
        try {
            IVpnService vpn = neonVpnClient.vpn;
            if (vpn == null) {
                i = 0;
            } else {
                // An unbound service, a null status and a RemoteException all give state 0.
                TunnelState status = vpn.getStatus();
                i = status == null ? 0 : status.state;
            }
        } catch (RemoteException e) {
            i = 0;
        }
        J2.f_2 statePair = new J2.f_2("state", Integer.valueOf(i));
        NeonVpnClient neonVpnClient2 = this.activity.holder;
        if (neonVpnClient2 == null) {
            X2.g_2.g("holder");
            throw null;
        }
        try {
            IVpnService vpn2 = neonVpnClient2.vpn;
            if (vpn2 == null) {
                str = "";
            } else {
                // This is a second binder call, so state and errorMessage can come from different
                // moments.
                TunnelState status2 = vpn2.getStatus();
                // errorMessage can still be null when the status came off a parcel, hence the
                // fallback to "".
                str = (status2 == null ? null : status2.errorMessage) != null ? status2.errorMessage : "";
            }
        } catch (RemoteException e2) {
            str = "";
        }
        return K2.w_2.e(statePair, new J2.f_2("errorMessage", str));
    }
}
