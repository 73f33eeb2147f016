package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/** Проверяет соединение через сервис; null — при ошибке или без сервиса. */
public final class ConnectionTester extends P2.h_2 implements W2.p_2 {
    public final MainActivity this$0;

    public ConnectionTester(MainActivity mainActivity, N2.d continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        return ((ConnectionTester) g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object value) {
        return new ConnectionTester(this.this$0, continuation);
    }

    @Override
    public final Object h(Object result) {
        app.vpn.support.M_2.b(result);
        // Stays null when no service is bound, on a RemoteException, or on any other failure.
        String answer = null;
        try {
            VpnClient vpnClient = this.this$0.holder;
            // Unlike in TunnelCommandSender, a missing holder ends in the outer catch and is only
            // logged.
            if (vpnClient == null) {
                X2.g_2.g("holder");
                throw null;
            }
            try {
                // Даёт компилятору принять catch ниже.
                if (false) {
                    throw (RemoteException) null;
                }
                VpnService2 service = vpnClient.service;
                if (service != null) {
                    answer = service.testConnection();
                }
            } catch (RemoteException e) {
            }
        } catch (Throwable th) {
            Log.w("MainActivity", app.vpn.support.Q4.a("testConnection failed", th));
        }
        return answer;
    }
}
