package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import com.quavirex.neon_wg_client.Reporter

/**
 * Probes the `:vpn` service for a session and reports its map, or null.
 */
private suspend fun sessionRehydrator(reporter: Reporter, activity: MainActivity) {
    try {
        val value = activity.holder.probe()
        // A null value is reported as is, meaning no session or no running service.
        reporter.report(value)
    } catch (error: Throwable) {
        reporter.error("Rehydrate", error.message ?: "unknown", null)
    }
}
