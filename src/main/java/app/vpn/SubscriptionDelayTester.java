/*
 * Coroutine body that passes one string, fixed when the coroutine is built, to the bound service's
 * getSubscriptionDelays and returns the service's answer string unparsed. invoke makes a fresh
 * copy with the same activity and string through create and runs invokeSuspend once with Unit. The
 * holder and its service are read at run time. A missing service, a swallowed RemoteException or a
 * logged throwable all leave the result null.
 */
package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/**
 * Asks the service for the subscription delays as a string; null on an error or without a service.
 */
public final class SubscriptionDelayTester extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity this$0;
    public final String $subscriptionName;

    public SubscriptionDelayTester(MainActivity mainActivity, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$subscriptionName = str;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((SubscriptionDelayTester) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SubscriptionDelayTester(this.this$0, this.$subscriptionName, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.vpn.support.ResultUtils.throwOnFailure(result);
        // null stays the result unless the service answers. The service may also answer null
        // itself, and that null is indistinguishable from a failure.
        String delays = null;
        try {
            NeonVpnClient vpnClient = this.this$0.holder;
            if (vpnClient == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
                // Inside the outer try, so an unset holder is logged and null is returned instead
                // of failing the coroutine.
                throw null;
            }
            String subscriptionName = this.$subscriptionName;
            try {
                // Lets the compiler accept the catch below.
                if (false) {
                    throw (RemoteException) null;
                }
                INeonVpnService service = vpnClient.service;
                if (service != null) {
                    // The string is sent as is, and a null string travels as null. Binder failures
                    // come back unchecked from the proxy and reach the empty catch.
                    delays = service.getSubscriptionDelays(subscriptionName);
                }
            } catch (RemoteException e) {
            }
        } catch (Throwable th) {
            // Only non-RemoteException failures, such as the unset holder, produce a log line.
            Log.w("MainActivity", app.support.ErrorMessages.describeError("testSubscriptionDelays failed", th));
        }
        return delays;
    }
}
