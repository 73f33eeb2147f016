/*
 * Runs StartSessionBlock on activity.tileRequests and calls cb.c(null) only after it returns; a
 * thrown error skips cb.c.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.withContext

class StartSessionJob(
    private val activity: MainActivity,
    private val cb: A2.o_2,
    private val profileId: String,
    private val connectedAt: String,
) {
    suspend fun run() { withContext(activity.tileRequests, StartSessionBlock(activity, profileId, connectedAt)); cb.c(null) }
}
