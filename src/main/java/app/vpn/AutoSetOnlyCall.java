/*
 * A coroutine body asks the bound VPN service to apply autoSetOnly with the captured key and
 * onlyJson, and returns the service's boolean. invoke builds a fresh instance bound to the
 * supplied continuation with create, then runs invokeSuspend at once with Unit. invokeSuspend
 * reads the activity's NeonVpnClient holder, then holder.service, and makes one binder call. A
 * null holder raises the uninitialized-property exception inside the try, so the outer catch turns
 * it into false as well.
 */
package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import app.support.ErrorMessages;
import app.vpn.support.ResultUtils;

/**
 * Returns vpn.autoSetOnly(key, onlyJson), or false when the service is unbound or any step
 * fails, so a false result can mean either a denial or a failure.
 */
public final class AutoSetOnlyCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String key;
    public final String onlyJson;

    public AutoSetOnlyCall(MainActivity mainActivity, String str, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.key = str;
        this.onlyJson = str2;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((AutoSetOnlyCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AutoSetOnlyCall(this.activity, this.key, this.onlyJson, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This check sits outside the try, so a failure carried in the resumption value propagates
        // and does not become false.
        ResultUtils.throwOnFailure(obj);
        try {
            NeonVpnClient neonVpnClient = this.activity.holder;
            if (neonVpnClient == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
                throw null;
            }
            INeonVpnService vpn = neonVpnClient.service;
            if (vpn == null) {
                Log.w("NeonVpnClient", "autoSetOnly: :vpn not bound");
                return false;
            }
            try {
                return vpn.autoSetOnly(this.key, this.onlyJson);
            } catch (RemoteException e) {
                // Only the exception's simple class name is logged, under the client's tag, so the
                // log shows which layer failed.
                Log.w("NeonVpnClient", "autoSetOnly failed: " + e.getClass().getSimpleName());
                return false;
            }
        } catch (Throwable th) {
            Log.w("MainActivity", ErrorMessages.describeError("autoSetOnly failed", th));
            return false;
        }
    }
}
