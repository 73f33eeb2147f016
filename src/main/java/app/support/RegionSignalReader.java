package app.support;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.result.FailureInfo;
import app.result.Failure;
import app.result.Results;
import app.collections.ResponseBuilder;
import app.functions.Function0;
import app.bridge2.CountryIsoProvider;
import app.runtime.Intrinsics;
import app.text.StringExtensions;

public abstract class RegionSignalReader {
    /**
     * Returns the trimmed, lower-cased value. It returns null when the read throws, yields null,
     * or is blank, and logs only the exception's class name.
     */
    public static String readSignal(String str, Function0 function0) {
        Object wrapFailure;
        try {
            wrapFailure = function0.invoke();
        } catch (Throwable th) {
            wrapFailure = FailureWrapper.wrapFailure(th);
        }
        Throwable error = Results.exceptionOrNull(wrapFailure);
        if (error != null) {
            Log.i("RegionSignals", "the " + str + " read failed: " + error.getClass().getSimpleName());
        }
        // A failure marker is turned into null here, never cast to String.
        String str2 = (String) (wrapFailure instanceof Failure ? null : wrapFailure);
        if (str2 != null) {
            String lowerCase = StringExtensions.trim(str2).toString().toLowerCase(Locale.ROOT);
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
            // If the lookup fails, the manager is left null. The providers are still built, and
            // anything they throw is absorbed by readSignal.
            wrapFailure = (TelephonyManager) context.getSystemService(TelephonyManager.class);
        } catch (Throwable th) {
            wrapFailure = FailureWrapper.wrapFailure(th);
        }
        Throwable error = Results.exceptionOrNull(wrapFailure);
        if (error != null) {
            Log.i("RegionSignals", "the telephony read failed: ".concat(error.getClass().getSimpleName()));
        }
        TelephonyManager telephonyManager = (TelephonyManager) (wrapFailure instanceof Failure ? null : wrapFailure);
        // Selector 0 supplies the sim entry and 1 the network entry.
        CountryIsoProvider countryIsoProvider = new CountryIsoProvider(telephonyManager, 0);
        CountryIsoProvider countryIsoProvider2 = new CountryIsoProvider(telephonyManager, 1);
        FailureInfo failureInfo = new FailureInfo("sim", readSignal("sim", countryIsoProvider));
        FailureInfo failureInfo2 = new FailureInfo("network", readSignal("network", countryIsoProvider2));
        String tz;
        try {
            wrapFailure2 = TimeZone.getDefault().getID();
        } catch (Throwable th2) {
            wrapFailure2 = FailureWrapper.wrapFailure(th2);
        }
        Throwable tzError = Results.exceptionOrNull(wrapFailure2);
        if (tzError != null) {
            Log.i("RegionSignals", "the tz read failed: ".concat(tzError.getClass().getSimpleName()));
        }
        String str = (String) (wrapFailure2 instanceof Failure ? null : wrapFailure2);
        // Unlike sim and network, tz is never null: a failed read becomes an empty string, and the
        // value is trimmed but not lower-cased.
        if (str == null || (tz = StringExtensions.trim(str).toString()) == null) {
            tz = "";
        }
        // The map holds the keys sim, network and tz. The sim and network values may be null.
        return ResponseBuilder.mapOf(failureInfo, failureInfo2, new FailureInfo("tz", tz));
    }
}
