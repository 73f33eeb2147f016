package app.vpn;

import android.util.Log;

/** Логирует исключение корутины и отвечает на вызов ошибкой «Internal». */
public final class ExceptionLogger extends N2.a_2 implements f3.v_2 {
    public final String $coroutineName;
    public final A2.o_2 $reporter;

    public ExceptionLogger(String str, A2.o_2 reporter) {
        super(f3.u_2.S);
        this.$coroutineName = str;
        this.$reporter = reporter;
    }

    @Override
    public final void x(Throwable throwable) {
        String coroutineName = this.$coroutineName;
        Log.w("MainActivity", app.vpn.support.Q4.a(coroutineName + " threw", throwable));
        try {
            // The reply carries only the exception's simple class name, not its message.
            this.$reporter.b("Internal", throwable.getClass().getSimpleName(), null);
        } catch (Throwable th) {
            Log.w("MainActivity", app.vpn.support.Q4.a(coroutineName + ": the error answer failed", th));
        }
    }
}
