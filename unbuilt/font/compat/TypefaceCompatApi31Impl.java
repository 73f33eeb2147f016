/*
 * Resolves a font request to a platform Font only when its URI names an installed system font
 * family, and returns null in every case it cannot serve. h creates a typeface from the URI
 * authority, rejects the default typeface, and looks up the Font behind it. When the request
 * carries variation settings, h applies them to a copy.
 */
package font.compat;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import k0.g_2;

public final class TypefaceCompatApi31Impl extends FontCompatBase {
    @Override
    public final Font h(g_2 fontRequest) {
        String authority;
        Typeface typefaceCreate;
        // Only "systemfont" URIs name an installed font family through their authority
        if (Objects.equals(fontRequest.a.getScheme(), "systemfont")) {
            authority = fontRequest.a.getAuthority();
        } else {
            authority = null;
        }
        // A family that resolves to the default typeface was not found
        if (authority == null || (typefaceCreate = Typeface.create(authority, 0)) == null || typefaceCreate.equals(Typeface.create(Typeface.DEFAULT, 0))) {
            return null;
        }
        Font fontFor = TypefaceFontLookup.fontFor(typefaceCreate);
        if (fontFor == null) {
            return null;
        }
        String str = fontRequest.e;
        // Null or empty settings return the looked-up Font unchanged, without building a copy.
        if (TextUtils.isEmpty(str)) {
            return fontFor;
        }
        try {
            return new Font.Builder(fontFor).setFontVariationSettings(str).build();
        } catch (IOException unused) {
            Log.e("TypefaceCompatApi31Impl", "Failed to clone Font instance. Fall back to provider font.");
            return null;
        }
    }
}
