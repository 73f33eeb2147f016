/*
 * A suspend lambda run for MainActivity. e builds a fresh instance through g and runs its body h
 * at once with the unit value, so the work finishes inside that call. h first rethrows a failed
 * result. It then makes an empty file named battery_advice_seen in the app's files directory; what
 * counts is that the file exists, not what it holds.
 */
package app.bridge2;

import android.content.Context;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;
import java.io.IOException;

import app.support.ResultUtilsKt;

// Creates the marker file recording that the battery advice was seen.
public final class BatteryAdviceCoroutine extends P2.h_2 implements W2.p_2 {

    public final MainActivity activity;

    public BatteryAdviceCoroutine(MainActivity activity, N2.d completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        BatteryAdviceCoroutine continuation = (BatteryAdviceCoroutine) this.g((N2.d) completion, coroutineScope);
        J2.m_2 unit = J2.m_2.a;
        continuation.h(unit);
        return unit;
    }

    @Override
    public final N2.d g(N2.d completion, Object value) {
        return new BatteryAdviceCoroutine(this.activity, completion);
    }

    @Override
    public final Object h(Object result) {
        try {
            ResultUtilsKt.rethrowFailure(result);
            Context context = this.activity;
            X2.g_2.e(context, "context");
            // createNewFile returns false instead of failing when the file already exists, so
            // repeated runs leave the same state; an IOException is rethrown unchecked.
            new File(context.getFilesDir(), "battery_advice_seen").createNewFile();
            return J2.m_2.a;
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object is thrown unchanged, while the
        // return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
