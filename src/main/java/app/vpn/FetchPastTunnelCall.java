/*
 * A coroutine body forwards url, ua, hwid and os to the activity's NeonVpnClient.fetchPastTunnel
 * and returns its result. invoke copies the captured values into a new instance bound to the
 * supplied continuation and runs invokeSuspend with Unit. The activity's holder must be set first.
 * If it is null, the uninitialized-property exception is caught like any other failure.
 */
package app.vpn;

import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import app.support.ErrorMessages;
import app.vpn.support.JsonErrorBuilder;

/**
 * Delegates to NeonVpnClient.fetchPastTunnel with the captured url, ua, hwid and os; a
 * failure becomes an error string rather than an exception.
 */
public final class FetchPastTunnelCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String url;
    public final String ua;
    public final String hwid;
    public final String os;

    public FetchPastTunnelCall(MainActivity mainActivity, String str, String str2, String str3, String str4, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.url = str;
        this.ua = str2;
        this.hwid = str3;
        this.os = str4;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((FetchPastTunnelCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FetchPastTunnelCall(this.activity, this.url, this.ua, this.hwid, this.os, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This check is outside the try, so a failed resumption value is rethrown rather than
        // turned into the error string.
        app.vpn.support.ResultUtils.throwOnFailure(obj);
        try {
            NeonVpnClient neonVpnClient = this.activity.holder;
            if (neonVpnClient == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
                throw null;
            }
            return neonVpnClient.fetchPastTunnel(this.url, this.ua, this.hwid, this.os);
        } catch (Throwable th) {
            // The described throwable goes only to the log; the caller receives a fixed string
            // from JsonErrorBuilder.errorJson, so failure details must be read from the log.
            Log.w("MainActivity", ErrorMessages.describeError("fetchPastTunnel failed", th));
            return JsonErrorBuilder.errorJson("past the tunnel: the call failed");
        }
    }
}
