/*
 * Implements q_2 by posting each call to a Handler on the main Looper. a, b and c therefore return
 * at once, and their work runs later on the main thread in posting order. mode picks the runnable
 * for each call: mode 0 uses DispatchRunnable, CameraCallbackTask and PostRunnable, and any other
 * mode uses DelayedCheck, EventPoster and ResultPoster.
 */
package app.dispatch;

import A2.o_2;
import A2.q_2;

import android.os.Handler;
import android.os.Looper;

import events.EventPoster;

import java.util.Objects;

import app.bridge.DispatchRunnable;
import app.bridge.PostRunnable;

import tasks.DelayedCheck;

import results.ResultPoster;

public final class MainThreadDispatcher implements q_2 {

   public final int mode;
   public final Handler handler;
   public final o_2 delegate;

   public MainThreadDispatcher(o_2 delegate, int mode) {
      this.mode = mode;
      // Both branches build the same handler and delegate; only the dispatch in a, b and c depends
      // on mode.
      switch (mode) {
         case 0:
            this.handler = new Handler(Looper.getMainLooper());
            this.delegate = delegate;
            return;
         default:
            this.delegate = delegate;
            this.handler = new Handler(Looper.getMainLooper());
            return;
      }
   }

   @Override
   public final void a() {
      switch (mode) {
         case 0:
            o_2 callback = this.delegate;
            // requireNonNull makes a null delegate fail here on the caller's thread instead of
            // later, when the runnable runs on the main thread.
            Objects.requireNonNull(callback);
            DispatchRunnable runnable =
                    new DispatchRunnable(11, callback);
            handler.post(runnable);
            return;
         default:
            DelayedCheck check =
                    new DelayedCheck(7, this);
            handler.post(check);
            return;
      }
   }

   @Override
   public final void b(String eventType, String eventId,
                       Object payload) {
      switch (mode) {
         case 0:
            CameraCallbackTask task =
                    new CameraCallbackTask(this, eventType, eventId, payload, 0);
            handler.post(task);
            return;
         default:
            EventPoster poster =
                    new EventPoster(this, eventType, eventId, payload, 0);
            handler.post(poster);
            return;
      }
   }

   @Override
   public final void c(Object result) {
      switch (mode) {
         case 0:
            PostRunnable runnable =
                    new PostRunnable(17, this, result);
            handler.post(runnable);
            return;
         default:
            ResultPoster poster = new ResultPoster(this, result, 6, false);
            handler.post(poster);
            return;
      }
   }
}
