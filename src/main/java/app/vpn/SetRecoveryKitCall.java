/*
 * A coroutine body hands the captured json string to the bound VPN service's setRecoveryKit and
 * yields Unit. It reads the activity's NeonVpnClient holder and then holder.service. A missing
 * service skips the call without a log line, and a RemoteException is logged by class name and
 * swallowed. A null holder is not caught here, so the uninitialized-property exception reaches the
 * caller.
 */
package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/**
 * Passes json to vpn.setRecoveryKit; nothing is returned to the caller.
 */
public final class SetRecoveryKitCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String json;

    public SetRecoveryKitCall(MainActivity mainActivity, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.json = str;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        SetRecoveryKitCall call = (SetRecoveryKitCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The result of h is dropped; e always returns kotlin.Unit.INSTANCE.
        call.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SetRecoveryKitCall(this.activity, this.json, continuation);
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
        String str = this.json;
        INeonVpnService vpn = neonVpnClient.service;
        if (vpn != null) {
            try {
                vpn.setRecoveryKit(str);
            } catch (RemoteException e) {
                Log.w("NeonVpnClient", "setRecoveryKit failed: " + e.getClass().getSimpleName());
            }
        }
        // Every path that does not throw returns Unit, so the caller gets no signal whether the
        // kit was delivered.
        return kotlin.Unit.INSTANCE;
    }
}
