/*
 * Holds the state of a suspended SuspendCalls.call. h records the resumed value in result, sets
 * the sign bit of label and calls call again with null, 0 and 0L plus this object.
 */
package app.bridge2;

import app.support.SuspendCalls;

// Continuation of SuspendCalls.call.
public final class SuspendCall extends P2.c_2 {
   public int count;
   public W2.a_2 continuation;

   public Object result;

   public long timeoutMs;

   public int label;

   public int index;

   @Override
   public final Object h(Object content) {
      this.result = content;
      this.label |= Integer.MIN_VALUE;
      return SuspendCalls.call(null, 0, 0L, this);
   }

   public SuspendCall(N2.d completion) {
      super(completion);
   }
}
