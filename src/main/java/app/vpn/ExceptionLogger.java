/*
 * Per-call coroutine exception handler for a Flutter method channel. It logs the throwable with
 * the method name, then answers the pending result with error code Internal and the throwable's
 * simple class name as the message.
 */
package app.vpn;

import android.util.Log;

/** Logs a coroutine's exception and answers the call with an "Internal" error. */
public final class ExceptionLogger extends kotlin.coroutines.AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {
    public final String method;
    public final io.flutter.plugin.common.MethodChannel.Result result;

    public ExceptionLogger(String method, io.flutter.plugin.common.MethodChannel.Result result) {
        super(kotlinx.coroutines.CoroutineExceptionHandler.Key);
        this.method = method;
        this.result = result;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable throwable) {
        Log.w("MainActivity", app.support.ErrorMessages.describeError(method + " threw", throwable));
        try {
            // The reply sits in its own try, so a failing answer is logged and never escapes the
            // handler.
            this.result.error("Internal", throwable.getClass().getSimpleName(), null);
        } catch (Throwable th) {
            Log.w("MainActivity", app.support.ErrorMessages.describeError(method + ": the error answer failed", th));
        }
    }
}
