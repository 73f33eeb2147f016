package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import com.quavirex.neon_wg_client.Reporter
import kotlinx.coroutines.withContext

/**
 * Writes the auto notice on the [MainActivity.tileChannel] dispatcher and reports the outcome.
 */
private suspend fun autoNoticeWriter2(reporter: Reporter, activity: MainActivity, payload: String) {
    // Any throw, including one on the dispatcher, is reported as an error instead of reaching the
    // caller, and a null message gets a fixed text.
    try {
        withContext(activity.tileChannel) { autoNoticeWriter(activity, payload) }
        reporter.report(null)
    } catch (error: Throwable) {
        reporter.error("Notification", error.message ?: "auto notice write failed", null)
    }
}
