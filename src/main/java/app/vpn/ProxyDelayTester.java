/*
 * Coroutine body that asks the bound VPN service for the delay to one proxy, whose name is fixed
 * when the coroutine is built, and returns that delay boxed as a Long. invoke builds a fresh copy
 * with the same activity and proxy name through create and runs invokeSuspend once with Unit. The
 * holder and then its service are read at run time, so an unbound service yields -1 instead of an
 * error.
 */
package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/** Measures the delay to a proxy; -1 when no answer came. */
public final class ProxyDelayTester extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity this$0;
    public final String $proxyName;

    public ProxyDelayTester(MainActivity mainActivity, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$proxyName = str;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((ProxyDelayTester) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ProxyDelayTester(this.this$0, this.$proxyName, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.vpn.support.ResultUtils.throwOnFailure(result);
        // The default -1 survives when there is no service, when a RemoteException is swallowed or
        // when another throwable is logged.
        long delay = -1L;
        try {
            NeonVpnClient vpnClient = this.this$0.holder;
            if (vpnClient == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
                // Thrown inside the outer try, so an unset holder ends up logged and -1 is
                // returned.
                throw null;
            }
            String proxyName = this.$proxyName;
            try {
                // Lets the compiler accept the catch below.
                if (false) {
                    throw (RemoteException) null;
                }
                INeonVpnService service = vpnClient.service;
                if (service != null) {
                    // The proxy rethrows binder failures unchecked, so they land in the empty
                    // catch and the default stays.
                    delay = service.getProxyDelay(proxyName);
                }
            } catch (RemoteException e) {
            }
        } catch (Throwable th) {
            // Only failures other than RemoteException are logged here.
            Log.w("MainActivity", app.support.ErrorMessages.describeError("testProxyDelay failed", th));
        }
        // Boxed for the Object return of invokeSuspend. The raw value from the service passes
        // through unchanged.
        return new Long(delay);
    }
}
