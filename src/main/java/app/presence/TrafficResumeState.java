/*
 * Keeps values from ConnectionMonitor.monitor across suspensions: verdicts, one counter per
 * verdict, attempt counts, a refreshed flag and millisecond timings.
 */
package app.presence;

/**
 * Continuation state for ConnectionMonitor.monitor: invokeSuspend stores the result and
 * re-enters monitor.
 */
public final class TrafficResumeState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ConnectionMonitor source;

    public Object input;
    public int stateBits;

    public Long deadline;
    public boolean dirty;
    public Long lastMeasured;
    public NoticeKind kind;
    public Long quietSince;
    public Long firstSeen;
    public TrafficVerdict verdict;
    public boolean silent;
    public TrafficVerdict previousVerdict;

    /**
     * Five counters, named after the five TrafficVerdict constants that are not silent.
     */
    public int passedCount;
    public int cutCount;
    public int movedCount;
    public int unmeasuredCount;
    public int offCount;

    public int attempts;
    public long elapsedMillis;

    public long timeoutMillis;
    public long intervalMillis;

    public boolean refreshed;

    public long lastSeenMillis;
    public long endMillis;
    public long startMillis;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Integer.MIN_VALUE is the sign bit, 0x80000000, which is the same bit PerAppResumeState
        // sets.
        this.stateBits |= Integer.MIN_VALUE;
        return source.monitor(this);
    }

    public TrafficResumeState(ConnectionMonitor source, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.source = source;
    }
}
