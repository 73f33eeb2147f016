package app.vpn;

import android.content.Context;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Сохраняет правила раздельной маршрутизации в per_app_routing.json, без пустых имён и без своего пакета. */
public final class PerAppRoutingWriter extends P2.h_2 implements W2.p_2 {
    public final MainActivity this$0;
    public final int $value;
    public final List<String> $packages;

    /**
     * Mode and packages are captured at creation. The list is read only when the body runs.
     */
    public PerAppRoutingWriter(MainActivity mainActivity, int mode, List<String> list, N2.d continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$value = mode;
        this.$packages = list;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        return ((PerAppRoutingWriter) g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
    }

    /**
     * Copies mode and the same list reference into the new instance.
     */
    @Override
    public final N2.d g(N2.d continuation, Object value) {
        return new PerAppRoutingWriter(this.this$0, this.$value, this.$packages, continuation);
    }

    @Override
    public final Object h(Object result) {
        try {
            app.vpn.support.M_2.b(result);
            Context applicationContext = this.this$0.getApplicationContext();
            X2.g_2.d(applicationContext, "getApplicationContext(...)");
            List<String> packages = this.$packages;
            X2.g_2.e(packages, "packages");
            JSONArray packagesArray = new JSONArray();
            String packageName = applicationContext.getPackageName();
            for (String str : packages) {
                // Empty names and this app's own package are dropped. Order and duplicates are
                // kept. Example: ["", "com.x", own, "com.x"] becomes ["com.x","com.x"]. A null
                // entry throws a NullPointerException here.
                if (str.length() != 0 && !X2.g_2.a(str, packageName)) {
                    packagesArray.put(str);
                }
            }
            JSONObject state = new JSONObject().put("mode", w1.o4.a(this.$value, 0, 2)).put("packages", packagesArray);
            // Fixed name under the internal files directory, so every call writes to the same
            // path.
            File file = new File(applicationContext.getFilesDir(), "per_app_routing.json");
            String json = state.toString();
            X2.g_2.d(json, "toString(...)");
            w1.i0.c(file, json, d3.a_2.a);
            return J2.m_2.a;
        } catch (Throwable thrown) {
            // JSON and other failures leave unchanged.
            throw rethrow(thrown);
        }
    }

    /** Пробрасывает проверяемое исключение, не объявляя его в throws. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
