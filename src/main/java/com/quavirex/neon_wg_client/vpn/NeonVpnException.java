/*
 * Runtime exception whose message reads "[kind] message", with kind also kept on its own field for
 * callers to inspect.
 */
package com.quavirex.neon_wg_client.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class NeonVpnException extends RuntimeException {
   public final String kind;


   public NeonVpnException(String kind, String message) {
      super("[" + kind + "] " + message);
      Intrinsics.checkNotNullParameter(kind, "kind");
      Intrinsics.checkNotNullParameter(message, "message");
      this.kind = kind;
   }
}
