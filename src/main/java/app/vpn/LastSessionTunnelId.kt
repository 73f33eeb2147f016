package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Loads a string on the [MainActivity.tileChannel] dispatcher and reports it.
 */
suspend fun lastSessionTunnelId(reporter: MethodChannel.Result, activity: MainActivity) {
    // Unlike the notice writers, this does not catch failures, so they reach the caller.
    val data = withContext(activity.tileChannel, LastRequestTunnelIdLoader(activity, null) as suspend CoroutineScope.() -> Any?)
    reporter.success(data)
}
