/*
 * Reports, as a map, whether the app is already exempt from battery optimisation, whether the
 * exemption request resolves to the platform dialog, and whether a marker file exists.
 */
package app.bridge2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

import com.quavirex.neon_wg_client.MainActivity

import java.io.File

class BatteryAdviceCheck(
    private val activity: MainActivity,
) {
    suspend fun check(): Any {
        val context: Context = activity
        // A failure to query the power service is treated as exempt.
        val exempt = try { (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName) } catch (e: Throwable) { true }
        // true when the request resolves to the platform's own exemption dialog
        val systemDialog = try {
            val probe = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:" + context.packageName))
            // A null anywhere in this chain gives false; a thrown error gives true.
            context.packageManager.resolveActivity(probe, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.name?.endsWith(".RequestIgnoreBatteryOptimizations") == true
        } catch (e: Throwable) { true }
        // adviceSeen only checks that the file exists, not what it contains.
        return mapOf(
            "exempt" to exempt,
            "systemDialog" to systemDialog,
            "adviceSeen" to File(context.filesDir, "battery_advice_seen").exists(),
        )
    }
}
