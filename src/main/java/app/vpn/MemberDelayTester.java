package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/** Задержка до конкретного участника группы; -1 — ответа не пришло. */
public final class MemberDelayTester extends P2.h_2 implements W2.p_2 {
    public final MainActivity this$0;
    public final String $memberName;

    public MemberDelayTester(MainActivity mainActivity, String str, N2.d continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$memberName = str;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        return ((MemberDelayTester) g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object value) {
        return new MemberDelayTester(this.this$0, this.$memberName, continuation);
    }

    @Override
    public final Object h(Object result) {
        app.vpn.support.M_2.b(result);
        long delay = -1L;
        try {
            VpnClient vpnClient = this.this$0.holder;
            if (vpnClient == null) {
                X2.g_2.g("holder");
                throw null;
            }
            String memberName = this.$memberName;
            try {
                // Даёт компилятору принять catch ниже.
                if (false) {
                    throw (RemoteException) null;
                }
                VpnService2 service = vpnClient.service;
                if (service != null) {
                    delay = service.getMemberDelay(memberName);
                }
            } catch (RemoteException e) {
            }
        } catch (Throwable th) {
            Log.w("MainActivity", app.vpn.support.Q4.a("testMemberDelay failed", th));
        }
        return new Long(delay);
    }
}
