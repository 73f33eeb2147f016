/*
 * Reads the prefs map inside activity.tileEvents and replies with it; a throw from the read or
 * from onResult gives an "Apps" error reply.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.withContext

internal class PrefsReader(private val callback: TaskCallback, private val activity: MainActivity) {
    suspend fun run() {
        try {
            val map = withContext(activity.tileEvents) { activity.readPrefs() }
            callback.onResult(map)
        } catch (t: Throwable) {
            callback.onError("Apps", t.message ?: "prefs read failed", details = null)
        }
    }
}
