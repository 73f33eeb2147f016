/*
 * Wraps a message in a one-field JSON object under the key err and returns its text, rethrowing
 * JSONObject's checked exception through rethrow without declaring it.
 */
package app.vpn.support;

import org.json.JSONObject;

public abstract class JsonErrorBuilder {
   public static final String errorJson(String message) {
      try {
         message = (new JSONObject()).put("err", message).toString();
      } catch (Throwable e) {
         throw rethrow(e);
      }

      return message;
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
