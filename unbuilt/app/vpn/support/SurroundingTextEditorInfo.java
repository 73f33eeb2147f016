/*
 * Stores surrounding text and a selection range in an EditorInfo's extras under the
 * EditorInfoCompat keys.
 */
package app.vpn.support;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

public abstract class SurroundingTextEditorInfo {
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence surroundingText, int selectionHead, int selectionEnd) {
        // Extras may be absent, so a bundle is created before any put.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        // Null text is still written, as a null value under its key.
        SpannableStringBuilder spannableStringBuilder = surroundingText == null ? null : new SpannableStringBuilder(surroundingText);
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        // Head and end are stored unchecked against the text length.
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }
}
