/*
 * Runs SubscriptionDelayTester for targets on the IO dispatcher and replies with its result cast to
 * String; a non-String result throws before replying.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun testSubscriptionDelays(callback: MethodChannel.Result, activity: MainActivity, targets: String) {
    val delays = withContext(Dispatchers.IO, SubscriptionDelayTester(activity, targets, null) as suspend CoroutineScope.() -> Any?) as String
    callback.success(delays)
}
