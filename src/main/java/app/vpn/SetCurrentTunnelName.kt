/*
 * Writes the tunnel name from Flutter through TunnelNameWriter in activity.tileChannel; any
 * throwable becomes a "Notification" error.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun setCurrentTunnelName(call: MethodCall, activity: MainActivity, callback: MethodChannel.Result) {
    try {
        // A missing "name" argument is written as an empty string.
        val value = call.argument<String>("name") ?: ""
        withContext(activity.tileChannel, TunnelNameWriter(activity, value, null) as suspend CoroutineScope.() -> Any?)
        callback.success(null)
    } catch (t: Throwable) {
        callback.error("Notification", t.message ?: "tunnel-name write failed", null)
    }
}
