/*
 * Handles PackageInstaller status broadcasts for an app update. Success is logged and then passed
 * to UpdateReplacedRecovery with the current time. STATUS_PENDING_USER_ACTION starts the
 * confirmation activity carried in the broadcast. Every other status is only logged.
 */
package com.quavirex.neon_wg_client.update;

import compat.IntentExtras;

import util.NativeLoader;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import java.time.Instant;

import app.support.ErrorMessages;
import app.support.UpdateReplacedRecovery;

public final class UpdateInstallStatusReceiver extends BroadcastReceiver {

   public static final int statusSuccess = PackageInstaller.STATUS_SUCCESS;
   public final NativeLoader loader;

   public UpdateInstallStatusReceiver() {
      this.loader = new NativeLoader(5);
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      // A missing status extra defaults to STATUS_FAILURE, so it is only logged.
      int statusExtra =
              intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
      if (statusExtra != statusSuccess) {
         // Only a pending user action is answered; every other non-zero status is
         // logged and dropped.
         if (statusExtra != PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Log.i("UpdateInstall", "install status " + statusExtra);
            return;
         }
         // On API 33 and later the nested intent is read through IntentExtras.getParcelableIntent,
         // and earlier releases read EXTRA_INTENT directly with getParcelableExtra.
         if (Build.VERSION.SDK_INT >= 33) {
            intent = IntentExtras.getParcelableIntent(intent);
         } else {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
         }
         // A pending-action status without a nested intent cannot be confirmed, so it is logged as
         // a warning and dropped.
         if (intent == null) {
            Log.w(
                    "UpdateInstall",
                    "install status " + statusExtra + " came without a confirmation to start");
            return;
         }
         try {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's
            // context.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
         } catch (Throwable e) {
            Log.w(
                    "UpdateInstall",
                    ErrorMessages.describeError("the install confirmation did not start", e));
            return;
         }
      }
      // Reached only for STATUS_SUCCESS, where the status is logged before recovery runs.
      Log.i("UpdateInstall", "install status " + statusExtra);
      UpdateReplacedRecovery.recoverAfterUpdate(context, Instant.now());
   }
}
