/*
 * Takes mode and packages from the bridge call, writes them inside activity.tileEvents, then
 * replies null, or an "Apps" error on failure.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.withContext

internal class PrefsWriter(private val prefs: BridgeCall, private val activity: MainActivity, private val callback: TaskCallback) {
    suspend fun run() {
        try {
            // A null mode becomes 0; a non-Int one throws and yields the error reply.
            val mode = prefs.get("mode") as Int? ?: 0
            @Suppress("UNCHECKED_CAST")
            val packages = prefs.get("packages") as List<String>? ?: emptyList()
            withContext(activity.tileEvents) { activity.writePrefs(mode, packages) }
            callback.onResult(null)
        } catch (t: Throwable) {
            callback.onError("Apps", t.message ?: "prefs write failed", details = null)
        }
    }
}
