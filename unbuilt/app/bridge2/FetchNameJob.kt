/*
 * Runs LastRequestTunnelIdTask on activity.tileEvents rather than the IO pool, passing the
 * nullable string result to cb.c.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.withContext

class FetchNameJob(
    private val activity: MainActivity,
    private val cb: A2.o_2,
) {
    suspend fun run() { cb.c(withContext(activity.tileEvents, LastRequestTunnelIdTask(activity)) as String?) }
}
