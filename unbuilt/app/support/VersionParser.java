/*
 * Turns a strict major.minor.patch string with an optional -suffix into a Version, and returns
 * null for null, blank or non-matching input.
 */
package app.support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.StringExtensions;
import app.version.Version;

public abstract class VersionParser {
    public static Version parseVersion(String str) {
        if (str != null && !StringExtensions.isBlank(str)) {
            // matches() requires the whole string to fit, and all three numbers are mandatory. So
            // "1.2.3-beta" gives Version(1, 2, 3, "beta") and "1.2.3" gives the suffix "", while
            // "1.2" and " 1.2.3" give null.
            Matcher matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(str);
            if (matcher.matches()) {
                String group = matcher.group(1);
                if (group != null) {
                    // A number too large for int, such as 99999999999, makes parseInt throw
                    // NumberFormatException rather than return null.
                    int parseInt = Integer.parseInt(group);
                    String group2 = matcher.group(2);
                    if (group2 != null) {
                        int parseInt2 = Integer.parseInt(group2);
                        String group3 = matcher.group(3);
                        if (group3 != null) {
                            int parseInt3 = Integer.parseInt(group3);
                            String group4 = matcher.group(4);
                            return new Version(parseInt, parseInt2, parseInt3, group4 == null ? "" : group4);
                        }
                    }
                }
            }
        }
        return null;
    }
}
