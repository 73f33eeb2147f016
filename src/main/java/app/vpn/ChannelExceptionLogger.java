/*
 * Logs every throwable that reaches a coroutine carrying this element as a warning under the
 * MainActivity tag, then drops it, so the coroutine fails without anyone else being told.
 */
package app.vpn;

import android.util.Log;

/** Logs the exceptions of coroutines launched on the channel. */
public final class ChannelExceptionLogger extends kotlin.coroutines.AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {
    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable throwable) {
        Log.w("MainActivity", app.support.ErrorMessages.describeError("a coroutine on the channel threw", throwable));
    }

    public ChannelExceptionLogger(kotlin.coroutines.CoroutineContext.Key key) {
        super(key);
    }
}
