/*
 * Passes the group and proxy names to TunnelCommandSender in activity.importChannel and
 * replies null; exceptions propagate to the caller uncaught.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun selectProxy(callback: MethodChannel.Result, activity: MainActivity, group: String, proxy: String) {
    withContext(activity.importChannel, TunnelCommandSender(activity, group, proxy, null) as suspend CoroutineScope.() -> Any?)
    callback.success(null)
}
