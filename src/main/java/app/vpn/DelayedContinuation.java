package app.vpn;

import app.vpn.support.H4;

/**
 * Saved state for a suspended call to H4.a.
 */
public final class DelayedContinuation extends P2.c_2 {

    public W2.a_2 block;
    public int count;
    public int index;
    public long lastCheckMs;
    public Object result;
    public int label;

    public DelayedContinuation(final N2.d continuation) {
        super(continuation);
    }

    @Override
    public final Object h(final Object o) {
        this.result = o;
        // The high bit of label marks a resume. H4.a is re-entered with this object, which carries
        // the saved fields.
        this.label |= Integer.MIN_VALUE;
        return H4.a(null, 0, 0L, this);
    }

}
