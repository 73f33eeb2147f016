/*
 * Runs activity.signalActivity on the IO dispatcher, then replies null; exceptions propagate out
 * of run without any reply.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SignalTask(
    private val callback: TaskCallback,
    private val activity: MainActivity,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) { activity.signalActivity() }
        callback.onResult(null)
    }
}
