package app.vpn;

import android.os.RemoteException;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import java.util.Collection;
import java.util.List;

/**
 * Sends one start request to the bound service and returns its reply, retrying once with K2.t_2.S
 * as the excluded list when the binder rejects the request as too large.
 */
public final class StartTunnelCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;
    public final String config;
    public final String name;
    public final List<String> excluded;

    public StartTunnelCall(MainActivity mainActivity, String str, String str2, List<String> list, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.config = str;
        this.name = str2;
        this.excluded = list;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        return ((StartTunnelCall) g((N2.d) continuation, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new StartTunnelCall(this.activity, this.config, this.name, this.excluded, continuation);
    }

    @Override
    public final Object h(Object obj) {
        app.vpn.support.M_2.b(obj);
        // Monotonic clock, so the logged duration is unaffected by wall-clock changes; it also
        // covers any retry.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        NeonVpnClient neonVpnClient = this.activity.holder;
        if (neonVpnClient == null) {
            X2.g_2.g("holder");
            throw null;
        }
        String str = this.config;
        String str2 = this.name;
        List<String> list = this.excluded;
        String str3 = this.activity.lastPayload;
        IVpnService vpn = neonVpnClient.vpn;
        if (vpn == null) {
            // Not caught here: an unbound service fails the whole call instead of returning a
            // default.
            throw new IllegalStateException(":vpn not bound yet");
        }
        String result;
        started:
        {
            try {
                result = vpn.startTunnel(new TunnelStartRequest(str, str2, (String[]) list.toArray(new String[0]), str3));
            } catch (Throwable th) {
                // A retry is tried only when the excluded list is non-empty.
                if (!list.isEmpty()) {
                    int i = 0;
                    // At most 8 links of the cause chain are checked, which also bounds a chain
                    // that loops back on itself.
                    for (Throwable th2 = th; th2 != null && i < 8; th2 = th2.getCause(), i++) {
                        if (th2 instanceof TransactionTooLargeException) {
                            Log.w("NeonVpnClient", "start request too large for the binder; retrying without the " + list.size() + " preset bypass app(s)");
                            Collection collection = K2.t_2.S;
                            try {
                                result = vpn.startTunnel(new TunnelStartRequest(str, str2, (String[]) collection.toArray(new String[0]), str3));
                            } catch (RemoteException e) {
                                throw rethrow(e);
                            }
                            break started;
                        }
                    }
                }
                // Anything else, including a too-large error with an empty list, is rethrown
                // unchanged.
                throw rethrow(th);
            }
        }
        Log.i("MainActivity", "start took " + (SystemClock.elapsedRealtime() - elapsedRealtime) + " ms");
        return result;
    }

    // Rethrows any failure unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast is erased and never checked, so no ClassCastException; the RuntimeException
        // return type lets callers write throw rethrow(e).
        throw (T) th;
    }
}
