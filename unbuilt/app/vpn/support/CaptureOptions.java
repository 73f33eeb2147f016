/*
 * Links camera2 capture-request keys with CameraOption entries. toCameraOption names an option by
 * prefixing the key's name and keeps the key as its token. collectRequestOptions goes the other
 * way, mapping each CaptureRequest.Key token from a RequestSource to its non-null value, in
 * iteration order.
 */
package app.vpn.support;

import android.hardware.camera2.CaptureRequest;

import camera.CameraOption;
import camera.RequestSource;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class CaptureOptions {
   public static final CameraOption toCameraOption(CaptureRequest.Key key) {
      StringBuilder builder = new StringBuilder();
      builder.append("camera2.captureRequest.option.");
      builder.append(key.getName());
      return new CameraOption(builder.toString(), Object.class, key);
   }

   public static final LinkedHashMap collectRequestOptions(RequestSource source) {
      LinkedHashMap options = new LinkedHashMap();
      Iterator iterator = ((Set) source.listOptions()).iterator();

      while (iterator.hasNext()) {
         CameraOption option = (CameraOption) iterator.next();
         Object token = option.token;
         CaptureRequest.Key key = null;
         if (token instanceof CaptureRequest.Key) {
            key = (CaptureRequest.Key) token;
         }

         if (key == null) {
            continue;
         }

         Object value = source.retrieveOption(option);
         if (value == null) {
            continue;
         }

         // When two options share a key, the later value replaces the earlier one, while the key
         // keeps its first position.
         options.put(key, value);
      }

      return options;
   }
}
