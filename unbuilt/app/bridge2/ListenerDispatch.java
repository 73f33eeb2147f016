/*
 * A Runnable posted by EventBuffer that hands one JSON message to the owner's listener. It reads
 * listener when it runs, not when it was posted, so a message whose sink was cancelled in the
 * meantime is dropped. Kind 0, used for replays, and every other kind take the same path.
 */
package app.bridge2;

public final class ListenerDispatch implements Runnable {
   public final int kind;
   public final EventBuffer owner;
   public final String message;

   public ListenerDispatch(EventBuffer owner, String message, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.message = message;
   }

   @Override
   public void run() {
      A2.h_2 callback;
      switch (this.kind) {
         case 0:
            callback = this.owner.listener;
            if (callback != null) {
               callback.a(this.message);
            }
            return;
         default:
            callback = this.owner.listener;
            if (callback != null) {
               callback.a(this.message);
            }
            return;
      }
   }
}
