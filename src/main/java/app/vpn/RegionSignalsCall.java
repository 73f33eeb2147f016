package app.vpn;

import android.content.Context;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import app.vpn.support.RegionSignalsReader;

/**
 * Returns RegionSignalsReader.read on the application context, or null on any failure.
 */
public final class RegionSignalsCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;

    public RegionSignalsCall(MainActivity mainActivity, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        return ((RegionSignalsCall) g((N2.d) continuation, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new RegionSignalsCall(this.activity, continuation);
    }

    @Override
    public final Object h(Object obj) {
        app.vpn.support.M_2.b(obj);
        try {
            // The application context is used so nothing passed on is tied to the activity's
            // lifetime.
            Context applicationContext = this.activity.getApplicationContext();
            return RegionSignalsReader.read(applicationContext);
        } catch (Throwable th) {
            // Only the exception class is logged, so its message text never reaches the log.
            Log.w("MainActivity", "regionSignals failed: " + th.getClass().getSimpleName());
            return null;
        }
    }
}
