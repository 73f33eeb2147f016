/*
 * Returns the tunnelId stored in last_start_request.json in the app's files directory. The result
 * is null when the file is missing, the key is absent or empty, or reading or parsing fails.
 * Failures are logged as warnings instead of being thrown.
 */
package app.vpn;

import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;

import org.json.JSONObject;


public final class LastRequestTunnelIdLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final MainActivity activity;

    public LastRequestTunnelIdLoader(final MainActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutineScope;
        return ((LastRequestTunnelIdLoader) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object coroutineScope, final kotlin.coroutines.Continuation continuation) {
        return new LastRequestTunnelIdLoader(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        app.vpn.support.ResultUtils.throwOnFailure(result);
        File filesDir = activity.getApplicationContext().getFilesDir();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(filesDir, "getFilesDir(...)");
        try {
            File file = new File(filesDir, "last_start_request.json");
            if (file.exists()) {
                // The whole file is read as UTF-8 and parsed as one JSON object. optString gives
                // "" for a missing key, and the length check then turns that into null.
                String tunnelId = new JSONObject(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8)).optString("tunnelId", "");
                if (tunnelId.length() != 0) {
                    return tunnelId;
                }
            }
            return null;
        } catch (Throwable th) {
            // Malformed JSON and IO errors both land here. The warning message is built from the
            // throwable.
            Log.w("NeonVpn", app.support.ErrorMessages.describeError("lastRequestTunnelId failed", th));
            return null;
        }
    }

}
