package app.vpn;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;


/**
 * A one-shot coroutine body that writes the status notice JSON. create makes a fresh copy and
 * invokeSuspend does the work.
 */
public final class StatusNoticeWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final MainActivity activity;
    public final String json;

    public StatusNoticeWriter(
            final MainActivity activity,
            final String json,
            final kotlin.coroutines.Continuation continuation
    ) {
        super(2, continuation);
        this.activity = activity;
        this.json = json;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutineScope;
        // Each call runs on a new copy made by create. The value invokeSuspend returns is dropped
        // and unit is returned instead.
        final StatusNoticeWriter writer = (StatusNoticeWriter) create(scope, (kotlin.coroutines.Continuation) continuation);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object coroutineScope, final kotlin.coroutines.Continuation continuation) {
        return new StatusNoticeWriter(activity, json, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        app.vpn.support.ResultUtils.throwOnFailure(result);
        File filesDir = activity.getApplicationContext().getFilesDir();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(filesDir, "getFilesDir(...)");
        // This differs from AutoNoticeWriter only in the file name passed.
        app.vpn.support.AtomicFileWriter.write(filesDir, json, "status_notice.json");
        return kotlin.Unit.INSTANCE;
    }

}
