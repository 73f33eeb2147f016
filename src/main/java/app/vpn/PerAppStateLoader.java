package app.vpn;

import android.content.Context;

import com.quavirex.neon_wg_client.MainActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import routing.AppRoutingConfig;

/** Reads the saved per-app routing rules and returns them as a JSON string. */
public final class PerAppStateLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity this$0;

    public PerAppStateLoader(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
    }

    /**
     * Builds a fresh loader bound to the same activity through create and runs its body once with
     * Unit as the input.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((PerAppStateLoader) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new PerAppStateLoader(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            app.vpn.support.ResultUtils.throwOnFailure(result);
            Context applicationContext = this.this$0.getApplicationContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            kotlin.Pair perAppState = new AppRoutingConfig(applicationContext, false).load();
            // The first value may be any boxed numeric type. The second must be a List of strings,
            // or a ClassCastException leaves through the catch below.
            int mode = ((Number) perAppState.getFirst()).intValue();
            List packages = (List) perAppState.getSecond();
            JSONArray packagesArray = new JSONArray();
            for (String str : (List<String>) packages) {
                packagesArray.put(str);
            }
            // Example result: {"mode":1,"packages":["a.b","c.d"]}. An empty list gives
            // "packages":[]. The mode is passed on as it is stored.
            String json = new JSONObject().put("mode", mode).put("packages", packagesArray).toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            return json;
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, leaves unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it in throws. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
