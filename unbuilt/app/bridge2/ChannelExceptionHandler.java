/*
 * A coroutine exception handler for the channel. x logs the failure and its description under the
 * MainActivity tag and does nothing else.
 */
package app.bridge2;

import android.util.Log;
import app.support.ErrorMessages;

public final class ChannelExceptionHandler extends N2.a_2 implements f3.v_2 {
   @Override
   public final void x(Throwable exception) {
      Log.w("MainActivity", ErrorMessages.describeError("a coroutine on the channel threw", exception));
   }

   public ChannelExceptionHandler(N2.h_2 key) {
      super(key);
   }
}
