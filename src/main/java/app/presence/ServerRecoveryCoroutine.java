/*
 * Runs one server-recovery pass in the native core as a three-argument suspend function. invoke
 * takes a force flag, a reason code and a continuation, copies the first two into a new instance
 * and runs invokeSuspend directly, which has no suspension point. invokeSuspend passes the current
 * session handle, both values and the active request's config to nativeRecoveryRun and returns the
 * JSON string it gets.
 */
package app.presence;

import android.util.Log;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.vpn.TunnelStartRequest;

import app.support.ErrorMessages;

public final class ServerRecoveryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {


    public final NeonVpnService service;
    public int reason;
    public boolean forceRun;


    public ServerRecoveryCoroutine(NeonVpnService neonVpnService, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.service = neonVpnService;
    }

    /**
     * Each call builds a fresh instance carrying the force flag and the reason code, then runs it
     * at once.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean z = (Boolean) obj;
        int i = ((Number) obj2).intValue();
        ServerRecoveryCoroutine serverRecoveryCoroutine = new ServerRecoveryCoroutine(this.service, (kotlin.coroutines.Continuation) obj3);
        serverRecoveryCoroutine.forceRun = z;
        serverRecoveryCoroutine.reason = i;
        return serverRecoveryCoroutine.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String yamlText;

        String nativeRecoveryRun;

        boolean z = this.forceRun;
        int i = this.reason;
        // If the coroutine is resumed with a failure result, throwOnFailure rethrows it before any
        // native call.
        app.vpn.support.ResultUtils.throwOnFailure(obj);

        NeonVpnService neonVpnService = this.service;
        TunnelStartRequest tunnelStartRequest = neonVpnService.currentRequest;

        if (tunnelStartRequest != null) {
            yamlText = tunnelStartRequest.config;
        } else {
            yamlText = null;
        }

        // With no current request, or a request without config, the core receives an empty string.
        if (yamlText == null) {
            yamlText = "";
        }

        try {

            // sessionHandle is read at call time and may be 0.
            nativeRecoveryRun = neonVpnService.nativeCore.nativeRecoveryRun(neonVpnService.sessionHandle, z, i, yamlText);

        } catch (Throwable th) {
            nativeRecoveryRun = null;
            Log.w("NeonVpn", ErrorMessages.describeError("server recovery: a native call threw", th));
        }

        // A throw and a null answer both end as an outcome of none, so the caller always gets a
        // JSON string.
        return nativeRecoveryRun == null ? "{\"outcome\":\"none\"}" : nativeRecoveryRun;
    }
}
