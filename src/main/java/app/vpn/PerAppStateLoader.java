package app.vpn;

import android.content.Context;

import com.quavirex.neon_wg_client.MainActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import routing.PerAppSettingsReader;

/** Читает сохранённые правила раздельной маршрутизации и отдаёт их JSON-строкой. */
public final class PerAppStateLoader extends P2.h_2 implements W2.p_2 {
    public final MainActivity this$0;

    public PerAppStateLoader(MainActivity mainActivity, N2.d continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
    }

    /**
     * Builds a fresh loader bound to the same activity through g and runs its body once with
     * J2.m_2.a as the input.
     */
    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        return ((PerAppStateLoader) g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object value) {
        return new PerAppStateLoader(this.this$0, continuation);
    }

    @Override
    public final Object h(Object result) {
        try {
            app.vpn.support.M_2.b(result);
            Context applicationContext = this.this$0.getApplicationContext();
            X2.g_2.d(applicationContext, "getApplicationContext(...)");
            J2.f_2 perAppState = new PerAppSettingsReader(applicationContext, false).load();
            // S may be any boxed numeric type. T must be a List of strings, or a
            // ClassCastException leaves through the catch below.
            int intValue = ((Number) perAppState.S).intValue();
            List packages = (List) perAppState.T;
            JSONArray packagesArray = new JSONArray();
            for (String str : (List<String>) packages) {
                packagesArray.put(str);
            }
            // Example result: {"mode":1,"packages":["a.b","c.d"]}. An empty list gives
            // "packages":[]. The mode is passed on as it is stored.
            String json = new JSONObject().put("mode", intValue).put("packages", packagesArray).toString();
            X2.g_2.d(json, "toString(...)");
            return json;
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, leaves unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    /** Пробрасывает проверяемое исключение, не объявляя его в throws. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
