/*
 * Attaches one throwable to another as suppressed, calling addSuppressed directly or, below SDK
 * 19, through the reflective Method held in SuppressedMethodHolder, and rethrows anything thrown
 * along the way unchanged, checked exceptions included.
 */
package app.support;

import java.lang.reflect.Method;

import checks.ParamChecks;
import platform.AndroidSdkVersion;
import reflection.SuppressedMethodHolder;

public abstract class ThrowableExtensions {
    public static void addSuppressedSafely(Throwable throwable, Throwable exception) {
        try {
            ParamChecks.requireParam(throwable, "<this>");
            ParamChecks.requireParam(exception, "exception");
            // Adding a throwable to itself is skipped; Throwable.addSuppressed would reject that
            // with IllegalArgumentException.
            if (throwable != exception) {
                Integer sdkInt = AndroidSdkVersion.sdkInt;
                // An unknown SDK (null) takes the direct call; below 19 with no Method available,
                // nothing is attached.
                if (sdkInt != null && sdkInt < 19) {
                    Method addSuppressed = SuppressedMethodHolder.addSuppressed;
                    if (addSuppressed != null) {
                        addSuppressed.invoke(throwable, exception);
                    }
                } else {
                    throwable.addSuppressed(exception);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
