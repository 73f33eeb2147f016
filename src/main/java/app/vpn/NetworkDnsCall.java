package app.vpn;

import android.content.Context;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/**
 * Returns NetworkDnsResolver.resolve for the application context, or null when it throws.
 */
public final class NetworkDnsCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;

    public NetworkDnsCall(MainActivity mainActivity, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        return ((NetworkDnsCall) g((N2.d) continuation, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new NetworkDnsCall(this.activity, continuation);
    }

    @Override
    public final Object h(Object obj) {
        app.vpn.support.M_2.b(obj);
        try {
            Context applicationContext = this.activity.getApplicationContext();
            return NetworkDnsResolver.resolve(applicationContext);
        } catch (Throwable th) {
            // Only the class name is logged, keeping exception messages out of the log.
            Log.w("MainActivity", "networkDns failed: " + th.getClass().getSimpleName());
            return null;
        }
    }
}
