/*
 * A coroutine body starts a tunnel through the bound VPN service and logs how long the start took.
 * invokeSuspend reads the activity's NeonVpnClient holder and lastPayload, and packs config,
 * preset, the bypass list and that payload into a TunnelStartRequest. It returns the service's
 * string reply. An unbound service throws IllegalStateException, and any failure other than the
 * retried one is rethrown unchanged.
 */
package app.vpn;

import android.os.RemoteException;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import java.util.List;

/**
 * Sends one start request to the bound service and returns its reply, retrying once with an empty
 * bypass list when the binder rejects the request as too large.
 */
public final class StartTunnelCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String config;
    public final String preset;
    public final List<String> bypass;

    public StartTunnelCall(MainActivity mainActivity, String config, String preset, List<String> bypass, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.config = config;
        this.preset = preset;
        this.bypass = bypass;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((StartTunnelCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new StartTunnelCall(this.activity, this.config, this.preset, this.bypass, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        app.vpn.support.ResultUtils.throwOnFailure(obj);
        // The timestamp is taken before any checks, so when a retry happens the logged duration
        // covers both attempts.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        NeonVpnClient neonVpnClient = this.activity.holder;
        if (neonVpnClient == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
            throw null;
        }
        // lastPayload is read when the call runs, not captured in create, so it reflects the
        // activity's latest value.
        String tunnelId = this.activity.lastPayload;
        INeonVpnService vpn = neonVpnClient.service;
        if (vpn == null) {
            throw new IllegalStateException(":vpn not bound yet");
        }
        String result;
        // A successful retry breaks out of this labeled block, so both success paths reach the
        // timing log with result set.
        started:
        {
            try {
                result = vpn.startTunnel(new TunnelStartRequest(config, preset, bypass.toArray(new String[0]), tunnelId));
            } catch (Throwable th) {
                // A retry is tried only when the bypass list is non-empty.
                if (!bypass.isEmpty()) {
                    int i = 0;
                    // The loop checks at most 8 throwables of the cause chain: the original and up
                    // to seven causes. For example, a RemoteException wrapping
                    // TransactionTooLargeException one level down is found on the second pass. A
                    // too-large exception nested deeper than that is missed, and the original
                    // failure is rethrown.
                    for (Throwable th2 = th; th2 != null && i < 8; th2 = th2.getCause(), i++) {
                        if (th2 instanceof TransactionTooLargeException) {
                            Log.w("NeonVpnClient", "start request too large for the binder; retrying without the " + bypass.size() + " preset bypass app(s)");
                            try {
                                // The retry sends the same config, preset and payload with an
                                // empty bypass array; a RemoteException from it is rethrown and
                                // not retried again.
                                result = vpn.startTunnel(new TunnelStartRequest(config, preset, new String[0], tunnelId));
                            } catch (RemoteException e) {
                                throw rethrow(e);
                            }
                            break started;
                        }
                    }
                }
                // This is reached when the bypass list is empty or no too-large exception was
                // found in the chain.
                throw rethrow(th);
            }
        }
        Log.i("MainActivity", "start took " + (SystemClock.elapsedRealtime() - elapsedRealtime) + " ms");
        return result;
    }

    // Rethrows any failure unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast to T lets a checked Throwable escape a method that declares only T.
        // Callers write throw rethrow(...) to satisfy the compiler, although the method never
        // returns normally.
        throw (T) th;
    }
}
