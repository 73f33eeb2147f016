/*
 * Runnable that replays one deferred callback, and mode chooses which one. Mode 0 passes an event
 * type, id and payload to delegate.b of a MainThreadDispatcher. Mode 1 delivers
 * onCaptureCompleted, and any other mode delivers onCaptureFailed, both through the a field of
 * target cast to m.r_2. The three Object slots carry the callback's arguments in order and are
 * cast by the chosen branch, so each mode must get matching types or run throws
 * ClassCastException.
 */
package app.dispatch;

import H.r_2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

public final class CameraCallbackTask implements Runnable {

   public final int mode;
   public final Object target;
   public final Object first;
   public final Object second;
   public final Object third;

   public CameraCallbackTask(Object target, Object first, Object second,
                             Object third, int mode) {
      this.mode = mode;
      this.target = target;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void run() {
      switch (mode) {
         case 0:
            MainThreadDispatcher dispatcher = (MainThreadDispatcher) target;
            String eventType = (String) first;
            String eventId = (String) second;
            Object payload = third;
            dispatcher.delegate.b(eventType, eventId, payload);
            return;
         case 1:
            r_2 wrapper = (r_2) target;
            CameraCaptureSession session = (CameraCaptureSession) first;
            CaptureRequest request = (CaptureRequest) second;
            TotalCaptureResult result = (TotalCaptureResult) third;
            ((m.r_2) wrapper).a
                    .onCaptureCompleted(session, request, result);
            return;
         // Every mode except 0 and 1 lands here, so an unexpected mode is delivered as a capture
         // failure.
         default:
            r_2 wrapperFailed =
                    (r_2) target;
            CameraCaptureSession sessionFailed =
                    (CameraCaptureSession) first;
            CaptureRequest requestFailed = (CaptureRequest) second;
            CaptureFailure failure = (CaptureFailure) third;
            ((m.r_2) wrapperFailed).a
                    .onCaptureFailed(sessionFailed, requestFailed, failure);
            return;
      }
   }
}
