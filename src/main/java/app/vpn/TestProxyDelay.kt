/*
 * Runs ProxyDelayTester for name on the IO dispatcher and replies with its result as a Long.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun testProxyDelay(callback: MethodChannel.Result, activity: MainActivity, name: String) {
    val result = withContext(Dispatchers.IO, ProxyDelayTester(activity, name, null) as suspend CoroutineScope.() -> Any?)
    // Any Number is accepted: Int 250 becomes 250L, and Double 12.9 becomes 12L.
    val out: Long = (result as Number).toLong()
    callback.success(out)
}
