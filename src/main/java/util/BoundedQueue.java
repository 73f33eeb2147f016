package util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A no-argument lambda, chosen by {@link #kind} (the obfuscated compiler's lambda number). Kind 6
 * loads the native core (libneoncore) and is what NeonVpnNative.loader runs once; the update
 * receivers hold kinds 4 and 5, which do nothing when invoked.
 */
public final class BoundedQueue implements Function0 {

   public final int kind;

   public BoundedQueue(int kind) {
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
