package util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A no-argument function chosen by {@link #kind}. Kind 6 loads the native core (libneoncore) and
 * is what NeonVpnNative.loader runs once; the update receivers hold kinds 4 and 5, which do
 * nothing when invoked.
 */
public final class NativeLoader implements Function0 {

   public final int kind;

   public NativeLoader(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 6:
            System.loadLibrary("neoncore");
            return Unit.INSTANCE;
         default:
            return Unit.INSTANCE;
      }
   }
}
