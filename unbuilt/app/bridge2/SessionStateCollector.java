/*
 * e builds a new instance through g and runs h directly with the unit value. h reads
 * holder.activeSession again for each service call. If the session goes away midway, the defaults
 * apply: state 0, an empty id and an empty error message. Each binder failure is caught at its own
 * step instead of aborting the whole call, and getStatus is asked twice when a result is built.
 */
package app.bridge2;

import android.os.RemoteException;
import app.support.ResultUtilsKt;

// Returns the service's state, session id and error message while the state
// is 1 or 2 and a session id is set; otherwise null.
public final class SessionStateCollector extends P2.h_2 implements W2.p_2 {

   public final VpnBinder holder;

   public SessionStateCollector(VpnBinder holder, N2.d completion) {
      super(2, completion);
      this.holder = holder;
   }

   @Override
   public final Object e(Object scope, Object completion) {
      f3.x_2 coroutineScope = (f3.x_2) scope;
      return ((SessionStateCollector) this.g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
   }

   @Override
   public final N2.d g(N2.d completion, Object value) {
      return new SessionStateCollector(this.holder, completion);
   }

   @Override
   public final Object h(Object o) {
      ResultUtilsKt.rethrowFailure(o);
      VpnBinder holder = this.holder;
      // 0 is also what a missing session, a null status or a failed call leaves behind, and it
      // fails the state test below.
      int state = 0;

      try {
         // getStatus() rethrows RemoteException without declaring it
         if (false) {
            throw (RemoteException) null;
         }
         VpnService2 service = holder.activeSession;
         TunnelStateInfo status = service != null ? service.getStatus() : null;
         if (status != null) {
            state = status.state;
         } else {
            state = 0;
         }
      } catch (RemoteException e) {
         // service died: report state 0
      }

      String sessionId = null;

      try {
         VpnService2 service = holder.activeSession;
         sessionId = service != null ? service.getSessionId() : null;
      } catch (RemoteException e) {
         // ignored
      }

      // A null id becomes "", so the length check needs no null test; state 2 with a null id
      // therefore returns null.
      if (sessionId == null) {
         sessionId = "";
      }

      // For example, state 1 with id "abc" and no error text returns the pairs state=1,
      // sessionId="abc" and errorMessage="".
      if ((state == 1 || state == 2) && sessionId.length() > 0) {
         J2.f_2 statePair = new J2.f_2("state", state);
         J2.f_2 sessionPair = new J2.f_2("sessionId", sessionId);
         String errorMessage = "";
         // The status is fetched again here instead of being reused, so the error text may come
         // from a later status than the state checked above.
         try {
            // getStatus() rethrows RemoteException without declaring it
            if (false) {
               throw (RemoteException) null;
            }
            VpnService2 service = holder.activeSession;
            if (service != null) {
               TunnelStateInfo status = service.getStatus();
               if (status != null && status.errorMessage != null) {
                  errorMessage = status.errorMessage;
               }
            }
         } catch (RemoteException e) {
            // fall through to the empty default
         }

         return K2.w_2.e(statePair, sessionPair, new J2.f_2("errorMessage", errorMessage));
      }
      return null;
   }
}
