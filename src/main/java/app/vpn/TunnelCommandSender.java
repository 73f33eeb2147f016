package app.vpn;

import android.os.RemoteException;

import com.quavirex.neon_wg_client.MainActivity;

/** Передаёт сервису две строки вызовом applyRule; ошибки связи игнорируются. */
public final class TunnelCommandSender extends P2.h_2 implements W2.p_2 {
    public final MainActivity this$0;
    public final String $command;
    public final String $arg1;

    /**
     * Both strings go to applyRule in this order.
     */
    public TunnelCommandSender(MainActivity mainActivity, String str, String str2, N2.d continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$command = str;
        this.$arg1 = str2;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        return ((TunnelCommandSender) g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object value) {
        return new TunnelCommandSender(this.this$0, this.$command, this.$arg1, continuation);
    }

    @Override
    public final Object h(Object result) {
        app.vpn.support.M_2.b(result);
        VpnClient vpnClient = this.this$0.holder;
        // An unset holder is a hard failure, not a skip: even if X2.g_2.g returns, throw null
        // still raises a NullPointerException.
        if (vpnClient == null) {
            X2.g_2.g("holder");
            throw null;
        }
        String command = this.$command;
        String argument = this.$arg1;
        try {
            // Даёт компилятору принять catch ниже.
            if (false) {
                throw (RemoteException) null;
            }
            VpnService2 service = vpnClient.service;
            // While no service is bound, the command is dropped without error.
            if (service != null) {
                // The proxy rethrows RemoteException undeclared. It is swallowed here, and any
                // other exception propagates.
                service.applyRule(command, argument);
            }
        } catch (RemoteException e) {
        }
        return J2.m_2.a;
    }
}
