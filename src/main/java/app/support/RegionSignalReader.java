/*
 * Gathers three region hints into one map: two values read through suppliers built on the device's
 * TelephonyManager, stored under the keys sim and network, plus the default time zone ID under tz.
 * Each read is wrapped so that a thrown error becomes a Failure object. That Failure is logged by
 * class name and then turned into a missing value, so a failed read does not stop the other reads.
 */
package app.support;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import app.vpn.CountryIsoProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class RegionSignalReader {
    /**
     * Runs the supplier and returns its text trimmed and lowercased with Locale.ROOT, so the
     * result does not depend on the device language. It returns null when the read threw, returned
     * null or returned only whitespace. Example: " US " becomes "us", and "  " becomes null.
     */
    public static String readSignal(String str, Function0 function0) {
        Object wrapFailure;
        try {
            wrapFailure = function0.invoke();
        } catch (Throwable th) {
            wrapFailure = ResultUtilsKt.wrapFailure(th);
        }
        Throwable error = wrapFailure instanceof Failure ? ((Failure) wrapFailure).exception : null;
        if (error != null) {
            // Only the exception's simple class name is logged, together with the signal label,
            // not its message.
            Log.i("RegionSignals", "the " + str + " read failed: " + error.getClass().getSimpleName());
        }
        String str2 = (String) (wrapFailure instanceof Failure ? null : wrapFailure);
        if (str2 != null) {
            String lowerCase = StringsKt.trim((CharSequence) str2).toString().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            if (lowerCase.length() > 0) {
                return lowerCase;
            }
        }
        return null;
    }

    public static Map collectRegionSignals(Context context) {
        Object wrapFailure;
        Object wrapFailure2;
        try {
            wrapFailure = context.getSystemService(TelephonyManager.class);
        } catch (Throwable th) {
            wrapFailure = ResultUtilsKt.wrapFailure(th);
        }
        Throwable error = wrapFailure instanceof Failure ? ((Failure) wrapFailure).exception : null;
        if (error != null) {
            Log.i("RegionSignals", "the telephony read failed: ".concat(error.getClass().getSimpleName()));
        }
        TelephonyManager telephonyManager = (TelephonyManager) (wrapFailure instanceof Failure ? null : wrapFailure);
        // Both suppliers get the same manager, which is null if the lookup above failed. They
        // differ only in the int argument, and their results are stored under sim and network
        // respectively.
        CountryIsoProvider countryIsoProvider = new CountryIsoProvider(telephonyManager, 0);
        CountryIsoProvider countryIsoProvider2 = new CountryIsoProvider(telephonyManager, 1);
        Pair simEntry = new Pair("sim", readSignal("sim", countryIsoProvider));
        Pair networkEntry = new Pair("network", readSignal("network", countryIsoProvider2));
        String tz;
        try {
            wrapFailure2 = TimeZone.getDefault().getID();
        } catch (Throwable th2) {
            wrapFailure2 = ResultUtilsKt.wrapFailure(th2);
        }
        Throwable tzError = wrapFailure2 instanceof Failure ? ((Failure) wrapFailure2).exception : null;
        if (tzError != null) {
            Log.i("RegionSignals", "the tz read failed: ".concat(tzError.getClass().getSimpleName()));
        }
        String str = (String) (wrapFailure2 instanceof Failure ? null : wrapFailure2);
        // Unlike the other two values, the zone ID is trimmed but not lowercased, and a failed or
        // null read gives "" rather than null.
        if (str == null || (tz = StringsKt.trim((CharSequence) str).toString()) == null) {
            tz = "";
        }
        // The sim and network entries can hold null values, while tz always holds a string.
        return MapsKt.mapOf(simEntry, networkEntry, new Pair("tz", tz));
    }
}
