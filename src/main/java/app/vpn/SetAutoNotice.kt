/*
 * Writes the auto notice payload through AutoNoticeWriter on the tile dispatcher, then answers the
 * Flutter call with null. Any throwable becomes a Notification error that carries its message or a
 * default text.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Writes the auto notice on the [MainActivity.tileChannel] dispatcher and reports the outcome.
 */
suspend fun setAutoNotice(reporter: MethodChannel.Result, activity: MainActivity, payload: String) {
    try {
        withContext(activity.tileChannel, AutoNoticeWriter(activity, payload, null) as suspend CoroutineScope.() -> Unit)
        reporter.success(null)
    } catch (error: Throwable) {
        reporter.error("Notification", error.message ?: "auto notice write failed", null)
    }
}
