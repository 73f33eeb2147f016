package app.vpn;


/**
 * Saved state for a suspended call to retryEvery.
 */
public final class DelayedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public kotlin.jvm.functions.Function0 block;
    public int count;
    public int index;
    public long lastCheckMs;
    public Object result;
    public int label;

    public DelayedContinuation(final kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // The high bit of label marks a resume. retryEvery is re-entered with this object, which
        // carries the saved fields.
        this.label |= Integer.MIN_VALUE;
        return app.vpn.support.RetryEveryKt.retryEvery(0, 0L, null, this);
    }

}
