/*
 * Saves the per-app routing mode and package list in activity.tileChannel, where
 * getPerAppRouting also reads; failures become "Apps" errors.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun setPerAppRouting(call: MethodCall, activity: MainActivity, callback: MethodChannel.Result) {
    try {
        // Missing arguments become mode 0 and an empty list, so a call without arguments still
        // writes.
        val mode = call.argument<Int>("mode") ?: 0
        val packages = call.argument<List<String>>("packages") ?: emptyList()
        withContext(activity.tileChannel, PerAppRoutingWriter(activity, mode, packages, null) as suspend CoroutineScope.() -> Any?)
        callback.success(null)
    } catch (t: Throwable) {
        callback.error("Apps", t.message ?: "prefs write failed", null)
    }
}
