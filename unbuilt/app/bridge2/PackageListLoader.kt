/*
 * Loads the package list on the IO dispatcher, replying with the list or an "Apps" error.
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PackageListLoader(
    private val callback: TaskCallback,
    private val activity: MainActivity,
) {
    suspend fun run() {
        try {
            val list = withContext(Dispatchers.IO) { activity.loadPackageList() }
            callback.onResult(list)
        } catch (t: Throwable) {
            // A throwing onResult also lands here, so a second, error reply follows.
            callback.onError("Apps", t.message ?: "package list failed", details = null)
        }
    }
}
