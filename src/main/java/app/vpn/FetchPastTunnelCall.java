package app.vpn;

import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import app.vpn.support.ErrorLogFormatter;
import app.vpn.support.JsonErrorBuilder;

/**
 * Delegates to NeonVpnClient.fetchPastTunnel with the captured country, arch, isp and name; a
 * failure becomes an error string rather than an exception.
 */
public final class FetchPastTunnelCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;
    public final String country;
    public final String arch;
    public final String isp;
    public final String name;

    public FetchPastTunnelCall(MainActivity mainActivity, String str, String str2, String str3, String str4, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.country = str;
        this.arch = str2;
        this.isp = str3;
        this.name = str4;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        return ((FetchPastTunnelCall) g((N2.d) continuation, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new FetchPastTunnelCall(this.activity, this.country, this.arch, this.isp, this.name, continuation);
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
            return neonVpnClient.fetchPastTunnel(this.country, this.arch, this.isp, this.name);
        } catch (Throwable th) {
            Log.w("MainActivity", ErrorLogFormatter.format("fetchPastTunnel failed", th));
            return JsonErrorBuilder.errorJson("past the tunnel: the call failed");
        }
    }
}
