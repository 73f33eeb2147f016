/*
 * A coroutine body returns NetworkDnsResolver.resolve applied to the activity's application
 * context. invoke builds a new instance for the given continuation and runs invokeSuspend with
 * Unit, so the work runs on the caller's thread.
 */
package app.vpn;

import android.content.Context;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

public final class NetworkDnsCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public NetworkDnsCall(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((NetworkDnsCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new NetworkDnsCall(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This runs before the try, so a failed resumption value propagates rather than yielding
        // null.
        app.vpn.support.ResultUtils.throwOnFailure(obj);
        try {
            Context applicationContext = this.activity.getApplicationContext();
            return NetworkDnsResolver.resolve(applicationContext);
        } catch (Throwable th) {
            // Any failure, including one from the resolver, is logged by class name only and
            // becomes a null result, so callers must treat null as no answer.
            Log.w("MainActivity", "networkDns failed: " + th.getClass().getSimpleName());
            return null;
        }
    }
}
