package com.quavirex.neon_wg_client.update;

import compat.IntentExtras;

import util.NativeLoader;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.time.Instant;

import app.support.ErrorMessages;
import app.support.UpdateReplacedRecovery;

public final class UpdateInstallStatusReceiver extends BroadcastReceiver {

   public static final int statusSuccess = 0;
   public final NativeLoader loader;

   public UpdateInstallStatusReceiver() {
      this.loader = new NativeLoader(5);
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      // A missing status extra defaults to 1, which is not success, so it is only logged.
      int statusExtra =
              intent.getIntExtra("android.content.pm.extra.STATUS", 1);
      if (statusExtra != statusSuccess) {
         // -1 is PackageInstaller's pending-user-action status; every other non-zero status is
         // logged and dropped.
         if (statusExtra != -1) {
            Log.i("UpdateInstall", "install status " + statusExtra);
            return;
         }
         // From API 33 the confirmation intent is read through IntentExtras instead of the untyped
         // getParcelableExtra.
         if (Build.VERSION.SDK_INT >= 33) {
            Object confirmation = IntentExtras.getParcelableIntent(intent);
            intent = (Intent) confirmation;
         } else {
            Object confirmation = intent.getParcelableExtra("android.intent.extra.INTENT");
            intent = (Intent) confirmation;
         }
         if (intent == null) {
            Log.w(
                    "UpdateInstall",
                    "install status " + statusExtra + " came without a confirmation to start");
            return;
         }
         try {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a receiver's
            // context.
            context.startActivity(intent.addFlags(268435456));
            return;
         } catch (Throwable e) {
            Log.w(
                    "UpdateInstall",
                    ErrorMessages.describeError("the install confirmation did not start", e));
            return;
         }
      }
      // On success, the same recovery runs as for a package-replaced broadcast.
      Log.i("UpdateInstall", "install status " + statusExtra);
      UpdateReplacedRecovery.recoverAfterUpdate(context, Instant.now());
   }
}
