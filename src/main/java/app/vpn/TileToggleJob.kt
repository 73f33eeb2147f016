package app.vpn

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.delay

class TileToggleJob(
    private val bridge: MethodChannel,
) {
    /**
     * Waits 100 ms before calling bridge.invokeMethod; cancelling during the delay skips the call.
     */
    suspend fun run() { delay(100L); bridge.invokeMethod("tileToggle", null, null) }
}
