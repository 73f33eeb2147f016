/*
 * A coroutine body fetches the rule provider failure report from the bound VPN service as a
 * string. failures starts as null and only a successful binder call replaces it. An unbound
 * service, a RemoteException or an uninitialized holder therefore all return null. invoke builds a
 * copy for the given continuation and runs invokeSuspend with Unit.
 */
package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/**
 * Returns vpn.getRuleProviderFailures(), or null when the service is unbound or any step
 * fails; this method never throws.
 */
public final class RuleProviderFailuresCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public RuleProviderFailuresCall(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((RuleProviderFailuresCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RuleProviderFailuresCall(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        app.vpn.support.ResultUtils.throwOnFailure(obj);
        String failures = null;
        try {
            NeonVpnClient neonVpnClient = this.activity.holder;
            if (neonVpnClient == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
                throw null;
            }
            INeonVpnService vpn = neonVpnClient.service;
            // An unbound service is logged under the client's tag, while the outer catch logs
            // under the activity's tag, so the tag shows which layer failed.
            if (vpn == null) {
                Log.w("NeonVpnClient", "ruleProviderFailures: :vpn not bound");
            } else {
                try {
                    failures = vpn.getRuleProviderFailures();
                } catch (RemoteException e) {
                    Log.w("NeonVpnClient", "ruleProviderFailures failed: " + e.getClass().getSimpleName());
                }
            }
        } catch (Throwable th) {
            // This catch handles failures outside the binder call, such as the
            // uninitialized-holder exception; failures stays null.
            Log.w("MainActivity", "ruleProviderFailures failed: " + th.getClass().getSimpleName());
        }
        return failures;
    }
}
