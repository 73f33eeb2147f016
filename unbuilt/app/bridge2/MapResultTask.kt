/*
 * Loads the map result on the IO dispatcher and passes it to the callback; exceptions propagate
 * uncaught, with no error reply.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MapResultTask(
    private val callback: TaskCallback,
    private val activity: MainActivity,
) {
    suspend fun run() {
        val r = withContext(Dispatchers.IO) { activity.loadMapResult() }
        callback.onResult(r)
    }
}
