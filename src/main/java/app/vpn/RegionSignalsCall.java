/*
 * A coroutine body collects region signals from the activity's application context in a single
 * step. invoke creates a copy bound to the supplied continuation and calls invokeSuspend with Unit
 * directly, so the collection runs on the thread that invokes it.
 */
package app.vpn;

import android.content.Context;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import app.support.RegionSignalReader;

/**
 * Returns RegionSignalReader.collectRegionSignals on the application context, or null on any
 * failure.
 */
public final class RegionSignalsCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public RegionSignalsCall(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((RegionSignalsCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RegionSignalsCall(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This check is outside the try, so a failure in the resumption value is rethrown and not
        // mapped to null.
        app.vpn.support.ResultUtils.throwOnFailure(obj);
        try {
            Context applicationContext = this.activity.getApplicationContext();
            return RegionSignalReader.collectRegionSignals(applicationContext);
        } catch (Throwable th) {
            // Only the throwable's simple class name is logged; its message and stack are not
            // recorded.
            Log.w("MainActivity", "regionSignals failed: " + th.getClass().getSimpleName());
            return null;
        }
    }
}
