/*
 * Runs ProxyDelayTask for tunnelId on the IO dispatcher, then passes its result, cast to Long, to
 * cb.c.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchLongJob(
    private val cb: A2.o_2,
    private val activity: MainActivity,
    private val tunnelId: String,
) {
    suspend fun run() { cb.c(withContext(Dispatchers.IO, ProxyDelayTask(activity, tunnelId)) as Long) }
}
