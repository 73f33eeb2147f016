/*
 * Joins the two strings with +, so a null argument shows up as the text "null".
 */
package support;

public abstract class StringUtil {
    public static String concat(String first, String second) {
        return first + second;
    }
}
