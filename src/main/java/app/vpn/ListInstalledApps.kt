/*
 * Lists installed apps off the main thread and hands the list straight to Flutter.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun listInstalledApps(callback: MethodChannel.Result, activity: MainActivity) {
    try {
        val packs = withContext(Dispatchers.IO, InstalledAppsLister(activity, null) as suspend CoroutineScope.() -> Any?)
        callback.success(packs)
    } catch (t: Throwable) {
        callback.error("Apps", t.message ?: "package list failed", null)
    }
}
