/*
 * Appends a value to a StringBuilder. When transform is not null, its result is appended as a
 * CharSequence. Otherwise null and CharSequence values go in directly, with null appending "null".
 * A Character is appended as one char, and anything else through toString().
 */
package app.text;

import kotlin.jvm.functions.Function1;

import java.io.IOException;

public abstract class TextAppenders extends Object {
   public static void appendValue(StringBuilder builder,
                                  Object value, Function1 transform) throws IOException {
      if (transform != null) {
         builder.append((CharSequence) transform.invoke(value));
      } else if (value == null ? true : value instanceof CharSequence) {
         builder.append((CharSequence) value);
      } else if (value instanceof Character) {
         builder.append(((Character) value).charValue());
      } else {
         builder.append((CharSequence) value.toString());
      }
   }
}
