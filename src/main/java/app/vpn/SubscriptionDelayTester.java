package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/** Запрашивает у сервиса задержки подписки строкой; null — при ошибке или без сервиса. */
public final class SubscriptionDelayTester extends P2.h_2 implements W2.p_2 {
    public final MainActivity this$0;
    public final String $subscriptionName;

    public SubscriptionDelayTester(MainActivity mainActivity, String str, N2.d continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$subscriptionName = str;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        return ((SubscriptionDelayTester) g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object value) {
        return new SubscriptionDelayTester(this.this$0, this.$subscriptionName, continuation);
    }

    @Override
    public final Object h(Object result) {
        app.vpn.support.M_2.b(result);
        // Stays null when no service is bound, on a RemoteException, or on any other failure.
        String delays = null;
        try {
            VpnClient vpnClient = this.this$0.holder;
            // A missing holder is caught below and logged, not rethrown.
            if (vpnClient == null) {
                X2.g_2.g("holder");
                throw null;
            }
            String subscriptionName = this.$subscriptionName;
            try {
                // Даёт компилятору принять catch ниже.
                if (false) {
                    throw (RemoteException) null;
                }
                VpnService2 service = vpnClient.service;
                if (service != null) {
                    // The subscription name goes to the service as it is. The reply string is
                    // returned unparsed.
                    delays = service.getSubscriptionDelays(subscriptionName);
                }
            } catch (RemoteException e) {
            }
        } catch (Throwable th) {
            Log.w("MainActivity", app.vpn.support.Q4.a("testSubscriptionDelays failed", th));
        }
        return delays;
    }
}
