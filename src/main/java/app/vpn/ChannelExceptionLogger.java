package app.vpn;

import android.util.Log;

/** Логирует исключения корутин, запущенных на канале. */
public final class ChannelExceptionLogger extends N2.a_2 implements f3.v_2 {
    @Override
    public final void x(Throwable throwable) {
        // Only logs. The throwable is neither rethrown nor reported to a caller.
        Log.w("MainActivity", app.vpn.support.Q4.a("a coroutine on the channel threw", throwable));
    }

    public ChannelExceptionLogger(N2.h_2 key) {
        super(key);
    }
}
