package app.vpn;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;

import app.vpn.support.N4;

/**
 * A one-shot coroutine body for one profile. g makes a fresh copy and h does the work.
 */
public final class AutoNoticeWriter extends P2.h_2 implements W2.p_2 {

    public final MainActivity activity;
    public final String profileName;

    public AutoNoticeWriter(
            final MainActivity activity,
            final String profileName,
            final N2.d continuation
    ) {
        super(2, continuation);
        this.activity = activity;
        this.profileName = profileName;
    }

    @Override
    public final Object e(final Object coroutineScope, final Object continuation) {
        final f3.x_2 scope = (f3.x_2) coroutineScope;
        // Each call runs on a new copy made by g. The value h returns is dropped and unit is
        // returned instead.
        final AutoNoticeWriter writer = (AutoNoticeWriter) g((N2.d) continuation, scope);
        final J2.m_2 unit = J2.m_2.a;
        writer.h(unit);
        return unit;
    }

    @Override
    public final N2.d g(final N2.d continuation, final Object coroutineScope) {
        return new AutoNoticeWriter(activity, profileName, continuation);
    }

    @Override
    public final Object h(final Object result) {
        app.vpn.support.M_2.b(result);
        File filesDir = activity.getApplicationContext().getFilesDir();
        X2.g_2.d(filesDir, "getFilesDir(...)");
        // This differs from StatusNoticeWriter only in the file name passed.
        N4.a(filesDir, profileName, "auto_notice.json");
        return J2.m_2.a;
    }

}
