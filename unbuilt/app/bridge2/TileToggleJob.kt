package app.bridge2

import kotlinx.coroutines.delay

class TileToggleJob(
    private val bridge: A2.j_2,
) {
    /**
     * Waits 100 ms before calling bridge.a; cancelling during the delay skips the call.
     */
    suspend fun run() { delay(100L); bridge.a("tileToggle", null, null) }
}
