/*
 * e creates a fresh instance with g, runs h with the unit value and returns unit whatever h
 * returned. g always builds with arity 2, whatever arity the current instance was given, and
 * nothing in this class calls the service.
 */
package app.bridge2;

import app.support.ResultUtilsKt;

// Suspend lambda whose body only rethrows a failed result.
public final class StopVpnContinuation extends P2.h_2 implements W2.p_2 {

   @Override
   public final Object e(Object scope, Object completion) {
      f3.x_2 coroutineScope = (f3.x_2) scope;
      StopVpnContinuation continuation = (StopVpnContinuation) this.g((N2.d) completion, coroutineScope);
      J2.m_2 unit = J2.m_2.a;
      continuation.h(unit);
      return unit;
   }


   public StopVpnContinuation(int arity, N2.d completion) {
      super(arity, completion);
   }

   @Override
   public final N2.d g(N2.d completion, Object value) {
      return new StopVpnContinuation(2, completion);
   }

   @Override
   public final Object h(Object result) {
      ResultUtilsKt.rethrowFailure(result);
      return J2.m_2.a;
   }
}
