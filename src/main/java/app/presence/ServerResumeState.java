/*
 * Saved state for a suspended ConnectionMonitor.probeAll. On resume, invokeSuspend records the
 * result, sets the sign bit of stateBits, and calls probeAll again with a null first argument and
 * itself as the continuation.
 */
package app.presence;

/** Continuation state for ConnectionMonitor.probeAll. */
public final class ServerResumeState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ConnectionMonitor source;

    public Object input;
    public int stateBits;

    public int index;
    public int count;
    public kotlin.jvm.functions.Function1 cursor;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.stateBits |= Integer.MIN_VALUE;
        return source.probeAll(null, this);
    }

    public ServerResumeState(ConnectionMonitor source, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.source = source;
    }
}
