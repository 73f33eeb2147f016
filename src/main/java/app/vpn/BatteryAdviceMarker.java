/*
 * Marks that the battery advice has been seen by creating an empty file named battery_advice_seen
 * in the activity's files directory. invoke builds a fresh copy through create and runs
 * invokeSuspend on it with unit. It then returns unit, dropping whatever invokeSuspend produced.
 */
package app.vpn;

import android.content.Context;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;

public final class BatteryAdviceMarker extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final MainActivity activity;

    public BatteryAdviceMarker(final MainActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutineScope;
        final BatteryAdviceMarker marker = (BatteryAdviceMarker) create(scope, (kotlin.coroutines.Continuation) continuation);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        marker.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object coroutineScope, final kotlin.coroutines.Continuation continuation) {
        return new BatteryAdviceMarker(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        try {
            app.vpn.support.ResultUtils.throwOnFailure(result);
            Context context = activity;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            // createNewFile returns false without error when the file already exists, so repeated
            // runs leave one empty marker file. An IO failure goes to the catch below.
            new File(context.getFilesDir(), "battery_advice_seen").createNewFile();
            return kotlin.Unit.INSTANCE;
        } catch (Throwable thrown) {
            // The helper's RuntimeException return type lets this be written as a throw statement.
            // The original throwable, including a checked IOException, reaches the caller without
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
