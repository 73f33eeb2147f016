package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.withContext

internal class BridgeInitializer(private val activity: MainActivity, private val callback: TaskCallback) {
    suspend fun run() {
        try {
            // Runs on activity.tileRequests, the context VpnStarter also uses to start sessions.
            withContext(activity.tileRequests) { activity.initBridge() }
            callback.onResult(null)
        } catch (t: Throwable) {
            callback.onError("Internal", t.message ?: "unknown", details = null)
        }
    }
}
