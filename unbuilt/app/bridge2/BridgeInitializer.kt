package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

internal class BridgeInitializer(private val activity: MainActivity, private val callback: TaskCallback) {
    suspend fun run() {
        try {
            // Runs on activity.tileRequests, the context VpnStarter also uses to start sessions.
            withContext(activity.tileRequests) { activity.initBridge() }
        } catch (t: Throwable) {
            // A cancelled caller is no failure of the bridge, and gets no reply.
            if (t is CancellationException) throw t
            callback.onError("Internal", t.message ?: "unknown", details = null)
            return
        }
        // Outside the try, so a throwing callback gets no second, error reply.
        callback.onResult(null)
    }
}
