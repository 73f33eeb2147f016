/*
 * A coroutine body returns a two-entry map with keys state and errorMessage, taken from the bound
 * VPN service's getStatus. It queries the service twice, once per key, reading the holder afresh
 * each time, so the two values can come from different status snapshots. An unbound service, a
 * null status or a RemoteException gives state 0 and an empty message; a null holder throws.
 */
package app.vpn;

import android.os.RemoteException;

import com.quavirex.neon_wg_client.MainActivity;

public final class TunnelStatusCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public TunnelStatusCall(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((TunnelStatusCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TunnelStatusCall(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i;
        String str;
        // This check runs before any service query and is not caught, so a failed resumption value
        // propagates.
        app.vpn.support.ResultUtils.throwOnFailure(obj);
        NeonVpnClient neonVpnClient = this.activity.holder;
        if (neonVpnClient == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
            throw null;
        }
        try {
            INeonVpnService vpn = neonVpnClient.service;
            if (vpn == null) {
                i = 0;
            } else {
                TunnelState status = vpn.getStatus();
                // 0 is the fallback whenever no status is available, so a real state 0 cannot be
                // told apart from a missing one.
                i = status == null ? 0 : status.state;
            }
        } catch (RemoteException e) {
            i = 0;
        }
        kotlin.Pair statePair = new kotlin.Pair("state", Integer.valueOf(i));
        NeonVpnClient neonVpnClient2 = this.activity.holder;
        if (neonVpnClient2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
            throw null;
        }
        try {
            INeonVpnService vpn2 = neonVpnClient2.service;
            if (vpn2 == null) {
                str = "";
            } else {
                TunnelState status2 = vpn2.getStatus();
                // A null status and a null message both fall back to the empty string. For
                // example, a status with state 2 and a null errorMessage yields state 2 with
                // errorMessage "".
                str = (status2 == null ? null : status2.errorMessage) != null ? status2.errorMessage : "";
            }
        } catch (RemoteException e2) {
            str = "";
        }
        // mapOf keeps insertion order, so iteration yields state before errorMessage.
        return kotlin.collections.MapsKt.mapOf(statePair, new kotlin.Pair("errorMessage", str));
    }
}
