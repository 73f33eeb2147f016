package app.vpn;

import android.content.Context;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;

/**
 * Writes an empty marker file named battery_advice_seen in the app files directory.
 */
public final class BatteryAdviceMarker extends P2.h_2 implements W2.p_2 {

    public final MainActivity activity;

    public BatteryAdviceMarker(final MainActivity activity, final N2.d continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object e(final Object coroutineScope, final Object continuation) {
        final f3.x_2 scope = (f3.x_2) coroutineScope;
        final BatteryAdviceMarker marker = (BatteryAdviceMarker) g((N2.d) continuation, scope);
        final J2.m_2 unit = J2.m_2.a;
        marker.h(unit);
        return unit;
    }

    @Override
    public final N2.d g(final N2.d continuation, final Object coroutineScope) {
        return new BatteryAdviceMarker(activity, continuation);
    }

    @Override
    public final Object h(final Object result) {
        try {
            app.vpn.support.M_2.b(result);
            Context context = activity;
            X2.g_2.e(context, "context");
            // createNewFile returns false when the file already exists, and that result is
            // ignored, so repeat calls are harmless.
            new File(context.getFilesDir(), "battery_advice_seen").createNewFile();
            return J2.m_2.a;
        } catch (Throwable thrown) {
            // An IOException is rethrown unchanged to the caller.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
