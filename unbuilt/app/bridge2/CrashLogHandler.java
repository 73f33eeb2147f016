package app.bridge2;

import android.util.Log;
import app.support.ErrorMessages;

// Logs a failed coroutine and answers the pending call with an "Internal" error.
public final class CrashLogHandler extends N2.a_2 implements f3.v_2 {

   public final String tag;

   public final A2.o_2 answer;

   @Override
   public final void x(Throwable exception) {
      // The log names the coroutine through tag before the error answer is attempted, so the
      // failure is recorded even if answering fails.
      Log.w("MainActivity", ErrorMessages.describeError(tag + " threw", exception));

      try {
         answer.b(
                 "Internal",
                 exception.getClass().getSimpleName(),
                 null
         );
      } catch (Throwable deliveryFailure) {
         // A failing answer is only logged and does not escape the handler.
         Log.w("MainActivity", ErrorMessages.describeError(tag + ": the error answer failed", deliveryFailure));
      }
   }

   public CrashLogHandler(String tag, A2.o_2 answer) {
      super(f3.u_2.S);
      this.tag = tag;
      this.answer = answer;
   }
}
