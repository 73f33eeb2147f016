/*
 * Holds the state of a suspended probeSession call. h saves the resumed value in state, sets the
 * sign bit of label and calls probeSession again with this object; flag and count are not touched
 * here.
 */
package app.bridge2;

// Continuation of VpnBinder.probeSession.
public final class StatusContinuation extends P2.c_2 {
   public int label;

   public final VpnBinder holder;

   public StatusContinuation(VpnBinder holder, P2.c_2 completion) {
      super(completion);
      this.holder = holder;
   }

   public Object state;

   public boolean flag;

   public int count;

   @Override
   public final Object h(Object content) {
      this.state = content;
      this.label |= Integer.MIN_VALUE;
      return this.holder.probeSession(this);
   }

}
