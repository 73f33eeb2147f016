/*
 * Coroutine body that saves per-app routing settings in the app's files directory. It filters the
 * given package list, clamps the mode, and writes both as one JSON object. invoke creates a fresh
 * copy carrying the same activity, mode and list through create and runs invokeSuspend once. Any
 * throwable, checked or not, goes to the caller unchanged and is not logged.
 */
package app.vpn;

import android.content.Context;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves the per-app routing rules to per_app_routing.json, without blank names and without this
 * app's own package.
 */
public final class PerAppRoutingWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity this$0;
    public final int mode;
    public final List<String> $packages;

    public PerAppRoutingWriter(MainActivity mainActivity, int mode, List<String> list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.mode = mode;
        this.$packages = list;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((PerAppRoutingWriter) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new PerAppRoutingWriter(this.this$0, this.mode, this.$packages, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            app.vpn.support.ResultUtils.throwOnFailure(result);
            Context applicationContext = this.this$0.getApplicationContext();
            // A null context fails here with a NullPointerException, before any file is touched.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            List<String> packages = this.$packages;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(packages, "packages");
            JSONArray packagesArray = new JSONArray();
            // The app's own package name is read once and compared against every entry in the
            // loop.
            String packageName = applicationContext.getPackageName();
            for (String str : packages) {
                // Empty names and the app's own package are skipped, while duplicates and order
                // are kept: ["a", "", own, "a"] is stored as ["a","a"].
                if (str.length() != 0 && !kotlin.jvm.internal.Intrinsics.areEqual(str, packageName)) {
                    packagesArray.put(str);
                }
            }
            // The mode is clamped to 0..2, so 5 is stored as 2 and -1 as 0. The JSON keys mode and
            // packages are what a later read of this file expects.
            JSONObject state = new JSONObject().put("mode", kotlin.ranges.RangesKt.coerceIn(this.mode, 0, 2)).put("packages", packagesArray);
            File file = new File(applicationContext.getFilesDir(), "per_app_routing.json");
            String json = state.toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            // writeText replaces the whole file, so each save overwrites the previous rules and
            // never merges with them.
            kotlin.io.FilesKt.writeText(file, json, kotlin.text.Charsets.UTF_8);
            return kotlin.Unit.INSTANCE;
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as an IOException from writeText leave without
            // a throws clause, and it never wraps them.
            throw rethrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it in throws. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails. The RuntimeException return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
