/*
 * Reports whether the device's Build.MODEL, uppercased with Locale.ROOT, matches any list entry
 * through StringExtensions.matches. It stops at the first match and returns false for an empty
 * list.
 */
package app.support;

import android.os.Build;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.runtime.Intrinsics;
import app.text.StringExtensions;

public abstract class DeviceModelMatcher {
    public static boolean modelMatchesAny(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String upperCase = Build.MODEL.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            if (StringExtensions.matches(upperCase, (String) it.next(), false)) {
                return true;
            }
        }
        return false;
    }
}
