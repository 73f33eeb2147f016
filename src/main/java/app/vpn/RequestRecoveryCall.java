/*
 * A coroutine body asks the bound VPN service to run recovery with the captured manual flag, and
 * yields Unit. It reads the activity's NeonVpnClient holder and then its service field. An unbound
 * service means no call is made, and a RemoteException is logged by class name and swallowed. No
 * try surrounds the holder check, so a null holder throws the uninitialized-property exception to
 * the caller.
 */
package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/**
 * Forwards manual to vpn.requestRecovery; an unbound service is skipped without a log line.
 */
public final class RequestRecoveryCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final boolean manual;

    public RequestRecoveryCall(MainActivity mainActivity, boolean z, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.manual = z;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        RequestRecoveryCall call = (RequestRecoveryCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Only the side effect of h matters; e returns kotlin.Unit.INSTANCE whatever h returns.
        call.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RequestRecoveryCall(this.activity, this.manual, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure carried in the resumption value is rethrown before the holder is read.
        app.vpn.support.ResultUtils.throwOnFailure(obj);
        NeonVpnClient neonVpnClient = this.activity.holder;
        if (neonVpnClient == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
            throw null;
        }
        boolean z = this.manual;
        INeonVpnService vpn = neonVpnClient.service;
        if (vpn != null) {
            try {
                vpn.requestRecovery(z);
            } catch (RemoteException e) {
                Log.w("NeonVpnClient", "requestRecovery failed: " + e.getClass().getSimpleName());
            }
        }
        // Unit is returned whether the call ran, was skipped or failed remotely, so the caller
        // cannot tell these cases apart.
        return kotlin.Unit.INSTANCE;
    }
}
