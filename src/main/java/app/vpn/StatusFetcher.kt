package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import com.quavirex.neon_wg_client.Reporter
import kotlinx.coroutines.withContext

/**
 * Loads a string on the [MainActivity.tileChannel] dispatcher and reports it.
 */
private suspend fun statusFetcher(reporter: Reporter, activity: MainActivity) {
    // Unlike the notice writers, this does not catch failures, so they reach the caller.
    val data = withContext(activity.tileChannel) {lastRequestTunnelIdLoader(activity)}
    reporter.report(data)
}
