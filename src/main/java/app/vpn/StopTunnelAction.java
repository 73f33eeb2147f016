/*
 * Asks the service bound to the activity's NeonVpnClient to stop the tunnel and logs how long the
 * call took. If no service is bound, nothing is sent, and a RemoteException from stop is
 * swallowed. The returned value is the int that Log.i yields.
 */
package app.vpn;

import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

public final class StopTunnelAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final MainActivity activity;

    public StopTunnelAction(final MainActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutineScope;
        return ((StopTunnelAction) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object coroutineScope, final kotlin.coroutines.Continuation continuation) {
        return new StopTunnelAction(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        app.vpn.support.ResultUtils.throwOnFailure(obj);
        long currentTimeMillis = SystemClock.elapsedRealtime();
        NeonVpnClient holder = activity.holder;
        // A null holder means the activity's property was never set. The Kotlin intrinsic then
        // throws an UninitializedPropertyAccessException naming "holder", so the following throw
        // is never reached.
        if (holder == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
            throw null;
        }
        try {
            // stop() declares no checked exception; this keeps the RemoteException catch legal
            if (false) {
                throw (RemoteException) null;
            }
            INeonVpnService service = holder.service;
            if (service != null) {
                service.stop();
            }
        } catch (RemoteException unused) {
        }
        // The elapsed time is logged even when no service was bound or stop failed.
        return Log.i("MainActivity", "stop took " + (SystemClock.elapsedRealtime() - currentTimeMillis) + " ms");
    }

}
