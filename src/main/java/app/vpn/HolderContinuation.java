/*
 * Saved state for a suspended call to NeonVpnClient.probe. invokeSuspend stores the resume value
 * and sets the high bit of label to flag a resume. It then calls probe again with this object,
 * which continues from flag, count and label.
 */
package app.vpn;

public final class HolderContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public boolean flag;
    public int count;
    public Object result;
    public int label;
    public final NeonVpnClient owner;

    public HolderContinuation(final NeonVpnClient owner, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return owner.probe(this);
    }

}
