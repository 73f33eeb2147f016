package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import app.vpn.support.ErrorLogFormatter;

/**
 * Returns vpn.checkPermission(packageName, app), or false when the service is unbound or any step
 * fails, so a false result can mean either a denial or a failure.
 */
public final class AutoSetOnlyCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;
    public final String packageName;
    public final String app;

    public AutoSetOnlyCall(MainActivity mainActivity, String str, String str2, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.packageName = str;
        this.app = str2;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        return ((AutoSetOnlyCall) g((N2.d) continuation, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new AutoSetOnlyCall(this.activity, this.packageName, this.app, continuation);
    }

    @Override
    public final Object h(Object obj) {
        app.vpn.support.M_2.b(obj);
        try {
            NeonVpnClient neonVpnClient = this.activity.holder;
            if (neonVpnClient == null) {
                X2.g_2.g("holder");
                throw null;
            }
            String str = this.packageName;
            String str2 = this.app;
            IVpnService vpn = neonVpnClient.vpn;
            if (vpn == null) {
                Log.w("NeonVpnClient", "autoSetOnly: :vpn not bound");
                return false;
            }
            try {
                return vpn.checkPermission(str, str2);
            } catch (RemoteException e) {
                Log.w("NeonVpnClient", "autoSetOnly failed: " + e.getClass().getSimpleName());
                return false;
            }
        } catch (Throwable th) {
            Log.w("MainActivity", ErrorLogFormatter.format("autoSetOnly failed", th));
            return false;
        }
    }
}
