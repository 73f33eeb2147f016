/*
 * Receiver that runs UpdateReplacedRecovery.recoverAfterUpdate with the current time once the
 * app's own package has been replaced by an update.
 */
package com.quavirex.neon_wg_client.update;

import util.NativeLoader;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.time.Duration;
import java.time.Instant;

import app.support.UpdateReplacedRecovery;

public final class PackageReplacedReceiver extends BroadcastReceiver {

   public static final Duration markerMaxAge;
   public final NativeLoader loader;

   static {
      Duration duration = Duration.ofHours(1L);
      Intrinsics.checkNotNullExpressionValue(duration, "ofHours(...)");
      markerMaxAge = duration;
   }

   public PackageReplacedReceiver() {
      this.loader = new NativeLoader(4);
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      // Android sends MY_PACKAGE_REPLACED only to the app that was updated, and this filter makes
      // any other action return without doing any work.
      if (!Intrinsics.areEqual(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
         return;
      }
      UpdateReplacedRecovery.recoverAfterUpdate(context, Instant.now());
   }
}
