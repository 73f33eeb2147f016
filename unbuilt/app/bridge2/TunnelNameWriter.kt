/*
 * Writes the tunnel name from the bridge call inside activity.tileEvents, replying null on success
 * or a "Notification" error with the exception message.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.withContext

internal class TunnelNameWriter(
    private val prefs: BridgeCall,
    private val activity: MainActivity,
    private val callback: TaskCallback,
) {
    suspend fun run() {
        try {
            // A null name is written as an empty string.
            val name = prefs.get("name") as String? ?: ""
            withContext(activity.tileEvents) { activity.writeTunnelName(name) }
            callback.onResult(null)
        } catch (t: Throwable) {
            callback.onError("Notification", t.message ?: "tunnel-name write failed", details = null)
        }
    }
}
