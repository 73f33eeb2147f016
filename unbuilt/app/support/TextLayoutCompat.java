/*
 * Bridges text layout settings across SDK levels. It builds TextLayoutParams from a text view,
 * reading them in one call on API 28+ and otherwise deriving paint, text direction, break strategy
 * and hyphenation frequency itself. It also sets top or bottom padding so that the first or last
 * baseline sits a requested distance from the view's edge, based on the paint's current font
 * metrics.
 */
package app.support;

import android.graphics.Paint;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import compat.Api28Helper;
import text.TextLayoutParams;
import views.TextViewWidget;

public abstract class TextLayoutCompat {
    public static TextLayoutParams createTextLayoutParams(TextViewWidget textView) {
        if (Build.VERSION.SDK_INT >= 28) {
            return new TextLayoutParams(Api28Helper.getTextMetricsParams(textView));
        }
        // The paint is copied rather than shared with the view.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic textDirHeuristic;
        int breakStrategy = textView.getBreakStrategy();
        int hyphenationFrequency = textView.getHyphenationFrequency();
        // Password fields are laid out left to right ahead of every other direction rule.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDirHeuristic = TextDirectionHeuristics.LTR;
        } else if (Build.VERSION.SDK_INT >= 28 && (textView.getInputType() & 15) == 3) {
            // (inputType & 15) == 3 selects the phone input class; direction then follows whether
            // the locale's digit-zero string starts with a right-to-left character.
            textDirHeuristic = isRtlCharAt(Api28Helper.getDigitStrings(DecimalFormatSymbols.getInstance(textView.getTextLocale()))[0], 0)
                    ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        } else {
            boolean layoutRtl = isFallbackLayoutDirectionRtl(textView);
            // Cases follow View's TEXT_DIRECTION values: 2 any-RTL, 3 LTR, 4 RTL, 5 locale, 6
            // first-strong LTR, 7 first-strong RTL; any other value, such as 0 (inherit) or 1
            // (first strong), falls to the default.
            switch (textView.getTextDirection()) {
                case 2:
                    textDirHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case 3:
                    textDirHeuristic = TextDirectionHeuristics.LTR;
                    break;
                case 4:
                    textDirHeuristic = TextDirectionHeuristics.RTL;
                    break;
                case 5:
                    textDirHeuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case 6:
                    textDirHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    break;
                case 7:
                    textDirHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    // First-strong detection, falling back to the view's own layout direction when
                    // no strong character is found.
                    textDirHeuristic = layoutRtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    break;
            }
        }
        return new TextLayoutParams(textPaint, textDirHeuristic, breakStrategy, hyphenationFrequency);
    }

    private static boolean isFallbackLayoutDirectionRtl(TextViewWidget textView) {
        // 1 is View.LAYOUT_DIRECTION_RTL.
        return textView.getLayoutDirection() == 1;
    }

    private static boolean isRtlCharAt(String text, int index) {
        // Directionality values 1 and 2 are Character.DIRECTIONALITY_RIGHT_TO_LEFT and
        // RIGHT_TO_LEFT_ARABIC; text must have a code point at index, or codePointAt throws.
        byte directionality = Character.getDirectionality(text.codePointAt(index));
        return directionality == 1 || directionality == 2;
    }

    public static void setFirstBaselineToTopHeight(TextView textView, int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        } else if (Build.VERSION.SDK_INT >= 28) {
            Api28Helper.setFirstBaseline(textView, height);
        } else {
            Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
            // With font padding the top metric is used, otherwise ascent, and both are negative;
            // for example, height 40 with ascent -30 gives a top padding of 10, so padding plus
            // ascent height reaches 40.
            int baselineDescent = textView.getIncludeFontPadding() ? fontMetrics.top : fontMetrics.ascent;
            // If height is not above the metric's magnitude, the needed padding would be zero or
            // less, so the padding is left unchanged.
            if (height > Math.abs(baselineDescent)) {
                textView.setPadding(
                        textView.getPaddingLeft(),
                        height + baselineDescent,
                        textView.getPaddingRight(),
                        textView.getPaddingBottom());
            }
        }
    }

    /**
     * Unlike the top variant, this one has no API 28 branch and computes padding from font metrics
     * at every SDK level; a negative height throws IllegalArgumentException.
     */
    public static void setLastBaselineToBottomHeight(TextView textView, int totalHeight) {
        if (totalHeight < 0) {
            throw new IllegalArgumentException();
        } else {
            Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
            // bottom or descent is positive, so the bottom padding is totalHeight minus it; for
            // example, totalHeight 20 with descent 8 gives a bottom padding of 12.
            int lastBaselineAscent = textView.getIncludeFontPadding() ? fontMetrics.bottom : fontMetrics.descent;
            if (totalHeight > Math.abs(lastBaselineAscent)) {
                textView.setPadding(
                        textView.getPaddingLeft(),
                        textView.getPaddingTop(),
                        textView.getPaddingRight(),
                        totalHeight - lastBaselineAscent);
            }
        }
    }
}
