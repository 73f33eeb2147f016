/*
 * Runs ConnectionTester on the IO dispatcher and replies with its String result; any other result
 * type throws ClassCastException before replying.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun testConnection(callback: MethodChannel.Result, activity: MainActivity) {
    val status = withContext(Dispatchers.IO, ConnectionTester(activity, null) as suspend CoroutineScope.() -> Any?) as String
    callback.success(status)
}
