/*
 * One line of per-app routing log output: its text plus a warn flag. PerAppOutcome sets warn to
 * true only on the line saying INCLUDE applied nothing.
 */
package app.presence;

import kotlin.jvm.internal.Intrinsics;

public final class PerAppLogLine {
    public final boolean warn;
    public final String text;

    public PerAppLogLine(String text, boolean warn) {
        // A null text is rejected at construction, so toLogLines callers can rely on text.
        Intrinsics.checkNotNullParameter(text, "text");
        this.warn = warn;
        this.text = text;
    }

    public final boolean equals(Object other) {
        boolean getResult;
        if (this == other) getResult = true;
        else if (!(other instanceof PerAppLogLine)) getResult = false;
        else if (warn != ((PerAppLogLine) other).warn) getResult = false;
        else getResult = Intrinsics.areEqual(text, ((PerAppLogLine) other).text);
        return getResult;
    }

    public final int hashCode() {
        // Returns the text hash plus 31 times the warn hash. Boolean.hashCode gives 1231 for true
        // and 1237 for false.
        return text.hashCode() + Boolean.hashCode(warn) * 31;
    }

    public final String toString() {
        return "PerAppLogLine(warn=" + warn + ", text=" + text + ")";
    }
}
