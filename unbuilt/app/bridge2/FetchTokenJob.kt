/*
 * Runs RuleProviderFailuresTask on the IO dispatcher and passes its result, cast to a nullable
 * string, to cb.c.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchTokenJob(
    private val cb: A2.o_2,
    private val activity: MainActivity,
) {
    suspend fun run() { cb.c(withContext(Dispatchers.IO, RuleProviderFailuresTask(activity)) as String?) }
}
