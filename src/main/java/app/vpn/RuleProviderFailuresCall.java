package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/**
 * Fetches vpn.getCurrentTunnel() and returns it, or null when the service is unbound or any step
 * fails; this method never throws.
 */
public final class RuleProviderFailuresCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;

    public RuleProviderFailuresCall(MainActivity mainActivity, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        return ((RuleProviderFailuresCall) g((N2.d) continuation, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        // The obj argument is ignored and only the activity is copied, so every run starts from
        // the same captured state.
        return new RuleProviderFailuresCall(this.activity, continuation);
    }

    @Override
    public final Object h(Object obj) {
        app.vpn.support.M_2.b(obj);
        String failures = null;
        try {
            // A null holder throws inside this try, so the outer catch turns it into a null result
            // as well.
            NeonVpnClient neonVpnClient = this.activity.holder;
            if (neonVpnClient == null) {
                X2.g_2.g("holder");
                throw null;
            }
            IVpnService vpn = neonVpnClient.vpn;
            if (vpn == null) {
                Log.w("NeonVpnClient", "ruleProviderFailures: :vpn not bound");
            } else {
                try {
                    failures = vpn.getCurrentTunnel();
                } catch (RemoteException e) {
                    Log.w("NeonVpnClient", "ruleProviderFailures failed: " + e.getClass().getSimpleName());
                }
            }
        } catch (Throwable th) {
            Log.w("MainActivity", "ruleProviderFailures failed: " + th.getClass().getSimpleName());
        }
        return failures;
    }
}
