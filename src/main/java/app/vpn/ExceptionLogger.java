package app.vpn;

import android.util.Log;

/** Logs a coroutine's exception and answers the call with an "Internal" error. */
public final class ExceptionLogger extends kotlin.coroutines.AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {
    public final String $coroutineName;
    public final io.flutter.plugin.common.MethodChannel.Result $reporter;

    public ExceptionLogger(String str, io.flutter.plugin.common.MethodChannel.Result reporter) {
        super(kotlinx.coroutines.CoroutineExceptionHandler.Key);
        this.$coroutineName = str;
        this.$reporter = reporter;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable throwable) {
        String coroutineName = this.$coroutineName;
        Log.w("MainActivity", app.support.ErrorMessages.describeError(coroutineName + " threw", throwable));
        try {
            // The reply carries only the exception's simple class name, not its message.
            this.$reporter.error("Internal", throwable.getClass().getSimpleName(), null);
        } catch (Throwable th) {
            Log.w("MainActivity", app.support.ErrorMessages.describeError(coroutineName + ": the error answer failed", th));
        }
    }
}
