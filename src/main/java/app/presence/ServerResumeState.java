package app.presence;

/** Continuation state for ConnectionMonitor.probeAll. */
public final class ServerResumeState extends P2.c_2 {
    public final ConnectionMonitor source;

    public Object input;
    public int stateBits;

    public int index;
    public int count;
    public W2.l_2 cursor;

    @Override
    public final Object h(Object result) {
        this.input = result;
        // Integer.MIN_VALUE is the top bit, 0x80000000. The method re-enters probeAll with a null
        // first argument and this state.
        this.stateBits |= Integer.MIN_VALUE;
        return source.probeAll(null, this);
    }

    public ServerResumeState(ConnectionMonitor source, P2.c_2 continuation) {
        super(continuation);
        this.source = source;
    }
}
