/*
 * Abstract callback pair: onSuccess takes a CallbackResult, onError a Throwable.
 */
package app.vpn.support;

import app.callbacks.CallbackResult;

public abstract class ResultCallback {
    public abstract void onSuccess(CallbackResult result);

    public abstract void onError(Throwable error);
}
