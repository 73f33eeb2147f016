/*
 * Value object for one log line, compared over both fields. text is checked for null when the
 * object is built, so hashCode can call it directly.
 */
package vpn.support;

import kotlin.jvm.internal.Intrinsics;

// One line of the per-app routing log; warn marks lines shown as warnings
public final class PerAppLogLine {

  public final boolean warn;

  public final String text;

  public PerAppLogLine(String text, boolean warn) {
    Intrinsics.checkNotNullParameter(text, "text");
    this.warn = warn;
      this.text = text;
  }

  @Override
  public boolean equals(Object other) {
    // Inverted form of the usual check: identity falls through to true, and otherwise both fields
    // must match.
    if (this != other) {
      if (other instanceof PerAppLogLine) {
          PerAppLogLine perAppLogLine = (PerAppLogLine) other;
        if (warn != perAppLogLine.warn) {
          return false;
        }
        if (!Intrinsics.areEqual(text, perAppLogLine.text)) {
          return false;
        }
      } else {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    return (Boolean.hashCode(warn) * 31) + text.hashCode();
  }

  @Override
  public String toString() {
    return "PerAppLogLine(warn=" + warn + ", text=" + text + ")";
  }
}
