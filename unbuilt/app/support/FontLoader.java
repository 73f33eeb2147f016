/*
 * Builds Typeface objects for font descriptions: subclasses supply the two abstract factories, and
 * this base adds a path that loads a resource file and a nearest-style picker over FontVariant
 * arrays.
 */
package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import color.FontFileEntry;
import fonts.FontVariant;
import functions.SelectorFunction;

public abstract class FontLoader {
    public FontLoader() {
        new ConcurrentHashMap<>();
    }

    public Typeface createFromFontInfoWithFallback(Context context, List list, int style) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public abstract Typeface createFromFontInfos(Context context, FontVariant[] fontInfos, int style);

    public abstract Typeface createFromFontEntries(Context context, FontFileEntry entry, Resources resources, int style);

    /**
     * Null comes back if no cache file is made, the copy reports failure or loading throws a
     * RuntimeException; deletion of an existing file is attempted in the finally block.
     */
    public Typeface createFromResourceFile(Context context, Resources res, int id, String path, int style) {
        File tmpFile = FontFileUtil.createCacheFile(context);
        if (tmpFile == null)
            return null;
        try {
            return FontFileUtil.writeResourceToFile(tmpFile, res, id) ? Typeface.createFromFile(tmpFile.getPath()) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    public FontVariant findBestFontInfo(FontVariant[] fonts, int style) {
        new SelectorFunction(12);
        // Bit 1 of style asks for weight 700 and bit 2 for italic. Weight gaps count double, so
        // italic only decides between equal weight gaps: style 3 against an upright 400 font
        // scores 300*2+1 = 601. Ties keep the earlier font, and an empty array gives null.
        int targetWeight = ((style & 1) == 0) ? 400 : 700;
        boolean targetItalic = ((style & 2) != 0);
        FontVariant bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontVariant font : fonts) {
            int score = Math.abs(font.weight - targetWeight) * 2;
            if (font.italic != targetItalic) score++;
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }
        return bestFont;
    }
}
