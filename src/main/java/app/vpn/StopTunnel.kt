/*
 * Runs StopTunnelAction in activity.importChannel, the context selectProxy also uses; any
 * throwable becomes an "Internal" error whose message defaults to "unknown".
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun stopTunnel(callback: MethodChannel.Result, activity: MainActivity) {
    try {
        withContext(activity.importChannel, StopTunnelAction(activity, null) as suspend CoroutineScope.() -> Any?)
        callback.success(null)
    } catch (t: Throwable) {
        callback.error("Internal", t.message ?: "unknown", null)
    }
}
