package app.vpn;

import android.os.RemoteException;

import com.quavirex.neon_wg_client.MainActivity;

/** Passes a group and a proxy name to the service's selectProxy; binder errors are ignored. */
public final class TunnelCommandSender extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity this$0;
    public final String $command;
    public final String $arg1;

    /**
     * Both names go to selectProxy in this order.
     */
    public TunnelCommandSender(MainActivity mainActivity, String str, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$command = str;
        this.$arg1 = str2;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((TunnelCommandSender) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new TunnelCommandSender(this.this$0, this.$command, this.$arg1, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.vpn.support.ResultUtils.throwOnFailure(result);
        NeonVpnClient vpnClient = this.this$0.holder;
        // An unset holder is a hard failure, not a skip: even if
        // throwUninitializedPropertyAccessException returned, throw null would still raise a
        // NullPointerException.
        if (vpnClient == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
            throw null;
        }
        String command = this.$command;
        String argument = this.$arg1;
        try {
            // Lets the compiler accept the catch below.
            if (false) {
                throw (RemoteException) null;
            }
            INeonVpnService service = vpnClient.service;
            // While no service is bound, the command is dropped without error.
            if (service != null) {
                // The proxy rethrows RemoteException undeclared. It is swallowed here, and any
                // other exception propagates.
                service.selectProxy(command, argument);
            }
        } catch (RemoteException e) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
