/*
 * Runs VpnStateTask on the IO dispatcher and forwards its result, cast to a nullable map, to cb.c.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchSessionMapJob(
    private val cb: A2.o_2,
    private val activity: MainActivity,
) {
    suspend fun run() { cb.c(withContext(Dispatchers.IO, VpnStateTask(activity)) as Map<*, *>?) }
}
