/*
 * Passes the tunnel name and config path to TunnelCommandSender in activity.importChannel and
 * replies null; exceptions propagate to the caller uncaught.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun TunnelConfigApplier(callback: MethodChannel.Result, activity: MainActivity, tunnelName: String, configPath: String) {
    withContext(activity.importChannel, TunnelCommandSender(activity, tunnelName, configPath, null) as suspend CoroutineScope.() -> Any?)
    callback.success(null)
}
