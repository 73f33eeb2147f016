package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel

/**
 * Probes the `:vpn` service for a session and reports its map, or null.
 */
suspend fun rehydrate(reporter: MethodChannel.Result, activity: MainActivity) {
    try {
        val value = activity.holder.probe()
        // A null value is reported as is, meaning no session or no running service.
        reporter.success(value)
    } catch (error: Throwable) {
        reporter.error("Rehydrate", error.message ?: "unknown", null)
    }
}
