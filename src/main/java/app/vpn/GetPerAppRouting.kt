/*
 * Reads per-app routing state in activity.tileChannel, the context the per-app and tunnel-name
 * writers also use; any failure becomes an "Apps" error.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun getPerAppRouting(callback: MethodChannel.Result, activity: MainActivity) {
    try {
        val snap = withContext(activity.tileChannel, PerAppStateLoader(activity, null) as suspend CoroutineScope.() -> Any?)
        callback.success(snap)
    } catch (t: Throwable) {
        callback.error("Apps", t.message ?: "prefs read failed", null)
    }
}
