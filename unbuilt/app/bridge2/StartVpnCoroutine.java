/*
 * e builds a fresh instance through g and runs h at once with the unit value. h needs
 * activity.subscription set and its activeSession bound. It packs the YAML config, the work
 * directory, the bypass package names and activity.pendingState into one ConfigParcel, calls start
 * and returns the service's reply string. The logged time runs from before these checks until the
 * reply arrives.
 */
package app.bridge2;

import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import java.util.Collection;
import java.util.List;

import app.support.ResultUtilsKt;

// Starts the tunnel over the binder and logs how long it took; if the request
// is too large for the binder, retries once without the bypass packages.
public final class StartVpnCoroutine extends P2.h_2 implements W2.p_2 {

    public final MainActivity activity;
    public final String configYaml;
    public final String workDir;
    public final List bypassPackages;

    public StartVpnCoroutine(MainActivity activity, String configYaml, String workDir, List bypassPackages, N2.d completion) {
        super(2, completion);
        this.activity = activity;
        this.configYaml = configYaml;
        this.workDir = workDir;
        this.bypassPackages = bypassPackages;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        return ((StartVpnCoroutine) this.g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d completion, Object value) {
        String workDir = this.workDir;
        List bypassPackages = this.bypassPackages;
        return new StartVpnCoroutine(this.activity, this.configYaml, workDir, bypassPackages, completion);
    }

    @Override
    public final Object h(Object result) {
        ResultUtilsKt.rethrowFailure(result);
        long startedAt = SystemClock.elapsedRealtime();
        MainActivity activity = this.activity;
        VpnBinder holder = activity.subscription;
        // Without a subscription this path always ends in a throw, so start is never attempted.
        if (holder == null) {
            X2.g_2.g("holder");
            throw null;
        }
        String configYaml = this.configYaml;
        String workDir = this.workDir;
        List bypassPackages = this.bypassPackages;
        String pendingState = activity.pendingState;
        VpnService2 service = holder.activeSession;
        // An unbound service fails at once with IllegalStateException; h does not wait for the
        // binding.
        if (service == null) {
            throw new IllegalStateException(":vpn not bound yet");
        }
        String reply;
        retry: {
            try {
                reply = service.start(new ConfigParcel(configYaml, workDir, (String[]) bypassPackages.toArray(new String[0]), pendingState));
            } catch (Throwable e) {
                // A retry only helps when there are bypass packages to drop; with an empty list
                // every failure is rethrown unchanged.
                if (!bypassPackages.isEmpty()) {
                    // look up to 8 causes deep for a binder size failure
                    int depth = 0;
                    // The walk stops after 8 links, which also ends a cause chain that loops back
                    // on itself. A TransactionTooLargeException thrown directly matches at depth
                    // 0; one wrapped once matches at depth 1.
                    for (Throwable cause = e; cause != null && depth < 8; cause = cause.getCause(), depth++) {
                        if (cause instanceof TransactionTooLargeException) {
                            Log.w("NeonVpnClient",
                                    "start request too large for the binder; retrying without the " + bypassPackages.size()
                                    + " preset bypass app(s)");
                            Collection noBypass = K2.t_2.S;
                            // The second call sends an empty package array and leaves everything
                            // else unchanged; if it fails too, its own exception propagates, not
                            // the first one.
                            reply = service.start(new ConfigParcel(configYaml, workDir, (String[]) noBypass.toArray(new String[0]), pendingState));
                            break retry;
                        }
                    }
                }
                throw e;
            }
        }
        X2.g_2.d(reply, "retryWithoutBypassIfTooLarge(...)");
        // The duration covers both attempts when a retry happened.
        Log.i("MainActivity", "start took " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        return reply;
    }
}
