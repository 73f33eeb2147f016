/*
 * Supplies a country ISO code from a TelephonyManager on demand: mode 0 reads the SIM's country
 * and any other mode reads the current network's country. A null manager yields null in either
 * mode.
 */
package app.vpn;

import android.telephony.TelephonyManager;

public final class CountryIsoProvider implements kotlin.jvm.functions.Function0 {

    /**
     * Only 0 is special-cased; every other value falls to the network branch.
     */
    public final int mode;

    public final TelephonyManager telephonyManager;

    public CountryIsoProvider(TelephonyManager telephonyManager, int i) {
        this.mode = i;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                TelephonyManager telephonyManager = this.telephonyManager;
                if (telephonyManager != null) {
                    return telephonyManager.getSimCountryIso();
                }
                return null;
            default:
                TelephonyManager telephonyManager2 = this.telephonyManager;
                if (telephonyManager2 != null) {
                    return telephonyManager2.getNetworkCountryIso();
                }
                return null;
        }
    }
}
