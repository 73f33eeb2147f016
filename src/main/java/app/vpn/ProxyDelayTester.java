package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/** Измеряет задержку до прокси; -1 — ответа не пришло. */
public final class ProxyDelayTester extends P2.h_2 implements W2.p_2 {
    public final MainActivity this$0;
    public final String $proxyName;

    public ProxyDelayTester(MainActivity mainActivity, String str, N2.d continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$proxyName = str;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        return ((ProxyDelayTester) g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object value) {
        return new ProxyDelayTester(this.this$0, this.$proxyName, continuation);
    }

    @Override
    public final Object h(Object result) {
        app.vpn.support.M_2.b(result);
        // -1 covers no service, a swallowed RemoteException and a logged failure. A real -1 from
        // the service looks the same.
        long delay = -1L;
        try {
            VpnClient vpnClient = this.this$0.holder;
            // A missing holder is caught below and logged, and the result stays -1.
            if (vpnClient == null) {
                X2.g_2.g("holder");
                throw null;
            }
            String proxyName = this.$proxyName;
            try {
                // Даёт компилятору принять catch ниже.
                if (false) {
                    throw (RemoteException) null;
                }
                VpnService2 service = vpnClient.service;
                if (service != null) {
                    delay = service.getProxyDelay(proxyName);
                }
            } catch (RemoteException e) {
            }
        } catch (Throwable th) {
            Log.w("MainActivity", app.vpn.support.Q4.a("testProxyDelay failed", th));
        }
        // Boxed because the coroutine body returns Object.
        return new Long(delay);
    }
}
