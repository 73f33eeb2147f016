/*
 * Replays the last saved tunnel start request. readLastRequest loads the stored JSON and an
 * auto-select flag from the app state file, then asks findConfigProblem whether the config YAML
 * may be replayed. If it may, normalizeProxyPins strips dns proxy-server-pins before a
 * TunnelStartRequest is built. The YAML is scanned as text line by line and never parsed: unquote
 * reads keys and values, and indentOf measures nesting by leading spaces. Every method is static
 * and keeps no state, so the methods can be called in any order.
 */
package app.vpn.support;

import android.util.Log;

import app.presence.VpnTask;
import kotlin.text.Charsets;
import app.text.LineIterator;
import kotlin.text.StringsKt;
import app.vpn.TunnelStartRequest;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntProgression;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ConfigParser {
   /**
    * Returns null when the config may be replayed, otherwise a short reason; the first problem
    * found wins and later lines are not read. fileChecker receives an absolute path and must
    * return a Boolean saying whether it exists.
    */
   public static String findConfigProblem(String config, Function1 fileChecker, boolean autoSelect) {
      // With auto-select off, a config holding the literal neon-auto that also matches the
      // service's auto marker pattern is refused before any line is scanned.
      if (!autoSelect && StringsKt.contains(config, "neon-auto", false)
            && NeonVpnService.AUTO_MARKER_REGEX.matcher(config).find()) {
         return "«Авто» off";
      }

      LineIterator lines = new LineIterator(config);
      while (lines.hasNext()) {
         String line = (String) lines.next();
         // Only top-level mapping lines are inspected: empty or indented lines, comments starting
         // with # and list items starting with - are skipped, so a nested download-url key is
         // never seen.
         if (line.length() == 0 || kotlin.text.CharsKt.isWhitespace(line.charAt(0)) || line.charAt(0) == '#' || line.charAt(0) == '-') {
            continue;
         }

         int colon = line.indexOf(':', 0);
         if (colon > 0) {
            String key = unquote(line.substring(0, colon));
            // asn-mmdb, geosite and mmdb go on to the file check below, each of the three
            // download-url keys is reported at once, and every other key is skipped; e.g.
            // geosite-download-url: x returns "geosite-download-url present".
            switch (key) {
               case "asn-mmdb":
                  break;
               case "asn-mmdb-download-url":
                  return key + " present";
               case "geosite":
                  break;
               case "mmdb":
                  break;
               case "mmdb-download-url":
                  return key + " present";
               case "geosite-download-url":
                  return key + " present";
               default:
                  continue;
            }

            // Because unquote also runs on the value, mmdb: /data/geo.mmdb # local is checked as
            // /data/geo.mmdb.
            String path = unquote(line.substring(colon + 1));
            // relative paths are not checked; absolute ones must exist
            if (!StringsKt.startsWith(path, '/', false) && !(new File(path)).isAbsolute() || (Boolean) fileChecker.invoke(path)) {
               continue;
            }

            return key + " file missing";
         }
      }
      return null;
   }

   /**
    * Returns null when the file is absent, configYaml is empty, findConfigProblem reports a
    * problem, or anything throws; the app state is read from app_flutter under dir's parent.
    */
   public static TunnelStartRequest readLastRequest(File dir, boolean logPins) {
      TunnelStartRequest result = null;
      try {
         File requestFile = new File(dir, "last_start_request.json");
         if (requestFile.exists()) {
            JSONObject request = new JSONObject(FilesKt.readText(requestFile, Charsets.UTF_8));
            String configYaml = request.optString("configYaml", "");
            if (configYaml.length() != 0) {
               File flutterDir = new File(dir.getParentFile(), "app_flutter");
               boolean autoSelect;
               // A failure to read or parse the app state, or a missing experiments object, leaves
               // auto-select off and does not abort the replay.
               try {
                  File stateFile = new File(flutterDir, "neon-wg-client/app_state.json");
                  if (stateFile.exists()) {
                     JSONObject experiments = new JSONObject(FilesKt.readText(stateFile, Charsets.UTF_8)).optJSONObject("experiments");
                     autoSelect = experiments != null && experiments.optBoolean("auto_select", false);
                  } else {
                     autoSelect = false;
                  }
               } catch (Throwable e) {
                  autoSelect = false;
               }

               String problem = findConfigProblem(configYaml, (Function1<String, Boolean>) path -> new File(path).exists(), autoSelect);
               if (problem == null) {
                  JSONArray bypass = request.optJSONArray("bypassPackages");
                  int count;
                  // With no bypassPackages array the count is 0, the range 0..-1 is empty, and
                  // bypass is never dereferenced.
                  if (bypass != null) {
                     count = bypass.length();
                  } else {
                     count = 0;
                  }

                  IntProgression indices;
                  if (count <= Integer.MIN_VALUE) {
                     indices = IntRange.Companion.getEMPTY();
                  } else {
                     indices = new IntRange(0, count - 1);
                  }

                  ArrayList packages = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                  Iterator iterator = indices.iterator();
                  // The iterator visits each index 0..count-1 once.
                  while (iterator.hasNext()) {
                     int index = ((IntIterator) iterator).nextInt();
                     packages.add(bypass.optString(index, ""));
                  }

                  // Empty entries are dropped, so a, empty, b yields the array a, b.
                  ArrayList nonEmptyPackages = new ArrayList();
                  int size = packages.size();
                  int position = 0;
                  while (position < size) {
                     Object item = packages.get(position);
                     position++;
                     if (((String) item).length() > 0) {
                        nonEmptyPackages.add(item);
                     }
                  }

                  String[] packageArray = (String[]) nonEmptyPackages.toArray(new String[0]);
                  String normalizedConfig = normalizeProxyPins(configYaml);
                  // normalizeProxyPins returns the text unchanged when it drops nothing, so any
                  // difference means pins were removed.
                  if (logPins && !Intrinsics.areEqual(normalizedConfig, configYaml)) {
                     Log.i("NeonVpn", "readLastRequest: server pins dropped");
                  }

                  return new TunnelStartRequest(normalizedConfig, request.optString("presetWrapperYaml", ""), packageArray, request.optString("tunnelId", ""));
               }

               Log.w("NeonVpn", "readLastRequest: not replayed, " + problem);
            }
         }
         return null;
      } catch (Throwable e) {
         Log.w("NeonVpn", app.support.ErrorMessages.describeError("readLastRequest failed", e));
      }
      return result;
   }

   /**
    * Removes proxy-server-pins entries directly under a top-level dns key, plus every deeper line
    * beneath them, and returns the config unchanged when the marker is absent or nothing is
    * removed. Example: dns:, '  enable: true', '  proxy-server-pins:', '    - abc', '  ipv6:
    * false'. The first indented line sets the dns indent to 2, so the pins line at indent 2 is
    * dropped, '    - abc' at indent 4 is dropped, and ipv6 at indent 2 ends the skip and is kept.
    */
   public static String normalizeProxyPins(String config) {
      if (StringsKt.contains(config, "proxy-server-pins:", false)) {
         String[] delimiters = new String[]{"\n"};
         String delimiter = delimiters[0];
         List lines;
         if (delimiter.length() == 0) {
            kotlin.sequences.Sequence sequence = StringsKt.splitToSequence(config, delimiters, false, 0);
            Iterable lazyRanges = kotlin.sequences.SequencesKt.asIterable(sequence);
            ArrayList pieces = new ArrayList(CollectionsKt.collectionSizeOrDefault(lazyRanges, 10));
            lines = pieces;
            Iterator rangeIterator = sequence.iterator();
            while (rangeIterator.hasNext()) {
               pieces.add(rangeIterator.next());
            }
         } else {
            lines = StringsKt.split(config, new String[]{delimiter}, false, 0);
         }

         ArrayList kept = new ArrayList(lines.size());
         boolean pinsDropped = false;
         boolean inDns = false;
         // skipIndent is the indent of a dropped pins line while its block is skipped, -1
         // otherwise; dnsIndent is the child indent of the current dns block, -1 until its first
         // indented line.
         int skipIndent = -1;
         int dnsIndent = -1;

         for (String line : (List<String>) lines) {
            if (skipIndent >= 0) {
               // lines nested under a removed pins entry are dropped too
               if (!StringsKt.isBlank(line) && indentOf(line) > skipIndent) {
                  continue;
               }

               // The first blank line, or the first line indented no deeper than the pins key,
               // ends the skip and is then handled normally; a blank line is kept.
               skipIndent = -1;
            }

            if (StringsKt.isBlank(line)) {
               kept.add(line);
               continue;
            }

            // Every top-level line decides anew whether the lines after it belong to dns; trimEnd
            // lets dns: with trailing spaces match, and dns: with an inline comment counts too.
            if (indentOf(line) == 0) {
               String topKey = StringsKt.trimEnd(line).toString();
               inDns = Intrinsics.areEqual(topKey, "dns:") || StringsKt.startsWith(topKey, "dns: #", false);
               dnsIndent = -1;
            } else if (inDns) {
               // The first indented line under dns fixes the child indent, so a pins key nested
               // deeper than that level is kept.
               if (dnsIndent < 0) {
                  dnsIndent = indentOf(line);
               }

               if (indentOf(line) == dnsIndent && StringsKt.startsWith(StringsKt.trim(line).toString(), "proxy-server-pins:", false)) {
                  pinsDropped = true;
                  skipIndent = dnsIndent;
                  continue;
               }
            }

            kept.add(line);
         }

         if (pinsDropped) {
            config = CollectionsKt.joinToString(kept, "\n", "", "", -1, "...", null);
         }
      }
      return config;
   }

   // number of leading spaces
   public static final int indentOf(String line) {
      int length = line.length();
      char[] indentChars = new char[]{' '};
      int lineLength = line.length();
      int index = 0;

      // Advances while the characters are spaces and returns the full length minus the length of
      // the rest. A tab stops the count: '  \tx' gives 2, and an all-space line gives its full
      // length.
      while (true) {
         CharSequence rest;
         if (index < lineLength) {
            char current = line.charAt(index);
            int match = 0;

            while (true) {
               if (match >= indentChars.length) {
                  match = -1;
                  break;
               }

               if (current == indentChars[match]) {
                  break;
               }

               ++match;
            }

            if (match >= 0) {
               ++index;
               continue;
            }

            rest = line.subSequence(index, line.length());
         } else {
            rest = "";
         }

         return length - rest.toString().length();
      }
   }

   /**
    * Trims the value, then strips matching single or double quotes, or else cuts a trailing ' #'
    * comment. Both quote checks need a length of at least 2, so a lone quote character comes back
    * as is.
    */
   public static String unquote(String value) {
      String trimmed = StringsKt.trim(value).toString();
      if (trimmed.length() >= 2 && StringsKt.startsWith(trimmed, '\'', false) && StringsKt.endsWith(trimmed, '\'', false)) {
         String inner = trimmed.substring(1, trimmed.length() - 1);
         // Inside single quotes a doubled quote stands for one, so 'it''s' gives it's.
         return StringsKt.replace(inner, "''", "'", false);
      }

      int index = 0;
      if (trimmed.length() >= 2 && StringsKt.startsWith(trimmed, '"', false) && StringsKt.endsWith(trimmed, '"', false)) {
         String inner = trimmed.substring(1, trimmed.length() - 1);
         StringBuilder builder = new StringBuilder(inner.length());

         while (index < inner.length()) {
            // Inside double quotes a backslash is dropped and the next character is copied as is,
            // so backslash-n becomes the letter n rather than a newline; a backslash at the very
            // end is kept.
            if (inner.charAt(index) == '\\') {
               int next = index + 1;
               if (next < inner.length()) {
                  builder.append(inner.charAt(next));
                  index += 2;
                  continue;
               }
            }

            builder.append(inner.charAt(index));
            ++index;
         }

         return builder.toString();
      }

      // strip a trailing " #" comment
      int commentStart = StringsKt.indexOf(trimmed, " #", 0, false);
      // A # with no space before it stays, so a#b is returned whole; a quoted value followed by a
      // comment does not end in a quote, so it reaches this point and keeps its quotes.
      if (commentStart >= 0) {
         String beforeComment = trimmed.substring(0, commentStart);
         trimmed = StringsKt.trimEnd(beforeComment).toString();
      }

      return trimmed;
   }
}
