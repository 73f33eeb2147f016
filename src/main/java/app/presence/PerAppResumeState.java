/*
 * Saved state for a suspended PresenceMonitor.performRefresh. On resume, invokeSuspend records the
 * result, sets the sign bit of stateBits, and calls performRefresh again with false, 0, 0L and
 * itself as the continuation.
 */
package app.presence;

/** Continuation state for PresenceMonitor.performRefresh. */
public final class PerAppResumeState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PresenceMonitor owner;

    public Object resultValue;
    public int stateBits;

    public long startMillis;
    public long endMillis;

    @Override
    public final Object invokeSuspend(Object result) {
        resultValue = result;
        stateBits |= 0x80000000;
        return PresenceMonitor.performRefresh(owner, false, 0, 0L, this);
    }

    public PerAppResumeState(PresenceMonitor owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }
}
