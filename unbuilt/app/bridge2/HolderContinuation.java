/*
 * Holds the state of a suspended awaitBinder call. h stores the resumed value in result, sets the
 * sign bit of label and calls awaitBinder again with this object.
 */
package app.bridge2;

// Continuation of VpnBinder.awaitBinder.
public final class HolderContinuation extends P2.c_2 {
   public int label;
   public VpnService2 service;

   public final VpnBinder holder;

   public HolderContinuation(VpnBinder holder, P2.c_2 completion) {
      super(completion);
      this.holder = holder;
   }

   public Object result;

   @Override
   public final Object h(Object content) {
      this.result = content;
      this.label |= Integer.MIN_VALUE;
      return this.holder.awaitBinder(this);
   }
}
