/*
 * Gathers battery-optimization state on the IO dispatcher and answers the Flutter call with one
 * map of three booleans: whether the app is exempt, whether the exemption request opens the system
 * dialog, and whether a marker file exists.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun batteryOptimizationStatus(callback: MethodChannel.Result, activity: MainActivity) {
    val snapshot = withContext(Dispatchers.IO) {
        val ctx: Context = activity
        // If the PowerManager lookup fails, exempt is reported as true.
        val exempt = runCatching {
            val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
            pm.isIgnoringBatteryOptimizations(ctx.packageName)
        }.getOrDefault(true)
        // Whether the exemption request resolves to the system's own dialog; stays true if the lookup fails
        val canDirect = runCatching {
            val resolved = ctx.packageManager.resolveActivity(
                Intent(
                    android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:${ctx.packageName}"),
                ),
                PackageManager.MATCH_DEFAULT_ONLY,
            )
            // This is false when nothing resolves or when the handler's class name lacks this
            // suffix.
            resolved?.activityInfo?.name?.endsWith(".RequestIgnoreBatteryOptimizations") == true
        }.getOrDefault(true)
        // Only whether the marker exists is checked; its contents are never read.
        val seen = File(ctx.filesDir, "battery_advice_seen").exists()
        mapOf(
            "exempt" to exempt,
            "systemDialog" to canDirect,
            "adviceSeen" to seen,
        )
    }
    callback.success(snapshot)
}
