/*
 * Decides whether a saved start request can be replayed and rebuilds it. readLastRequest loads
 * last_start_request.json from the given directory and rejects it when the YAML names an absolute
 * geosite or mmdb file the FileResolver cannot find, or carries a download-url key. Otherwise it
 * packs the config, wrapper YAML, non-empty bypass packages and tunnel id into a ConfigParcel.
 * findMissingResource scans top-level lines, and parseConfigValue unquotes keys and values and
 * strips their comments.
 */
package app.support;

import android.util.Log;

import app.bridge2.ConfigParcel;
import functions.FileResolver;
import kotlin.jvm.internal.Intrinsics;
import app.text.Charsets;
import app.text.LineIterator;
import text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StartRequestUtils {
    /**
     * Returns a short reason for the first offending line in text order, or null when no line
     * offends.
     */
    public static String findMissingResource(String content, FileResolver checker) {
        LineIterator lines = new LineIterator(content);
        while (lines.hasNext()) {
            String line = (String) lines.next();
            // Only unindented "key: value" lines are examined.
            if (line.length() == 0 || CharUtils.isWhitespace(line.charAt(0)) || line.charAt(0) == '#' || line.charAt(0) == '-') continue;
            // The key ends at the first colon, so any colons in the value stay in it; a colon at
            // position 0 skips the line.
            int colon = line.indexOf(':', 0);
            if (colon <= 0) continue;
            String key;
            String rawKey = line.substring(0, colon);
            Intrinsics.checkNotNullExpressionValue(rawKey, "substring(...)");
            switch (key = StartRequestUtils.parseConfigValue(rawKey)) {
                case "geosite": 
                case "asn-mmdb": 
                case "mmdb": {
                    String rawValue = line.substring(colon + 1);
                    Intrinsics.checkNotNullExpressionValue(rawValue, "substring(...)");
                    String value = StartRequestUtils.parseConfigValue(rawValue);
                    // Relative values, and files the checker reports as present, pass; for
                    // example, "mmdb: '/data/x.mmdb'" with resolve false returns "mmdb file
                    // missing".
                    if (!TextUtils.startsWith(value, '/') && !new File(value).isAbsolute() || ((Boolean)checker.resolve(value)).booleanValue()) continue;
                    return key + " file missing";
                }
                case "geosite-download-url": 
                case "asn-mmdb-download-url": 
                case "mmdb-download-url": {
                    // Any of these keys rejects the config whatever its value.
                    return key + " present";
                }
            }
        }
        return null;
    }

    public static ConfigParcel readLastRequest(File directory) {
        try {
            File file = new File(directory, "last_start_request.json");
            if (!file.exists()) {
                return null;
            }
            JSONObject obj = new JSONObject(FileUtils.readText(file, Charsets.UTF_8));
            String configYaml = obj.optString("configYaml", "");
            Intrinsics.checkNotNull(configYaml);
            // A missing or empty configYaml leaves nothing to replay.
            if (configYaml.length() == 0) {
                return null;
            }
            String requestFile = StartRequestUtils.findMissingResource(configYaml, new FileResolver(4));
            if (requestFile != null) {
                Log.w((String)"NeonVpn", (String)("readLastRequest: not replayed, " + requestFile));
                return null;
            }
            JSONArray packages = obj.optJSONArray("bypassPackages");
            // An absent array yields zero packages, and empty entries are dropped below.
            int count = packages != null ? packages.length() : 0;
            ArrayList allPackages = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                allPackages.add(packages.optString(i, ""));
            }
            ArrayList nonEmptyPackages = new ArrayList<>();
            for (Object element : allPackages) {
                if (((String) element).length() > 0) {
                    nonEmptyPackages.add(element);
                }
            }
            String[] bypassPackages = (String[]) nonEmptyPackages.toArray(new String[0]);
            return new ConfigParcel(configYaml, obj.optString("presetWrapperYaml", ""), bypassPackages, obj.optString("tunnelId", ""));
        }
        catch (Throwable e) {
            Log.w((String)"NeonVpn", (String)ErrorMessages.describeError("readLastRequest failed", e));
            return null;
        }
    }

    /**
     * Trims the text, then handles exactly one of three forms: a fully single-quoted value, a
     * fully double-quoted value, or a plain value with a possible comment.
     */
    public static String parseConfigValue(String raw) {
        String value = TextUtils.trim(raw).toString();
        if (value.length() >= 2 && TextUtils.startsWith(value, '\'') && TextUtils.endsWith(value, '\'')) {
            String substring = value.substring(1, value.length() - 1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            // Doubled single quotes collapse, so 'it''s' becomes it's.
            return TextUtils.replace(substring, "''", "'");
        }
        if (value.length() >= 2 && TextUtils.startsWith(value, '\"') && TextUtils.endsWith(value, '\"')) {
            String substring = value.substring(1, value.length() - 1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            StringBuilder sb = new StringBuilder(substring.length());
            int i = 0;
            while (i < substring.length()) {
                // A backslash is dropped and the next character is copied as is, so \n yields n
                // rather than a newline; a final lone backslash is kept.
                if (substring.charAt(i) == '\\' && i + 1 < substring.length()) {
                    sb.append(substring.charAt(i + 1));
                    i += 2;
                    continue;
                }
                sb.append(substring.charAt(i));
                ++i;
            }
            String object = sb.toString();
            Intrinsics.checkNotNullExpressionValue(object, "toString(...)");
            return object;
        }
        // Drop a trailing " #" comment and the whitespace before it.
        int commentIndex = TextUtils.indexOf(value, " #", 0, false);
        // For example, "/x/y.mmdb   # note" becomes "/x/y.mmdb", while a '#' with no space before
        // it, as in a#b, is kept.
        if (commentIndex >= 0) {
            String substring = value.substring(0, commentIndex);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            CharSequence trimmed = "";
            for (int end = substring.length() - 1; end >= 0; end--) {
                if (!CharUtils.isWhitespace(substring.charAt(end))) {
                    trimmed = substring.subSequence(0, end + 1);
                    break;
                }
            }
            value = trimmed.toString();
        }
        return value;
    }
}
