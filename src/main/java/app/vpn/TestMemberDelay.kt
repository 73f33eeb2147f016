/*
 * Runs MemberDelayTester for name on the IO dispatcher and replies with its result as a Long.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun testMemberDelay(callback: MethodChannel.Result, activity: MainActivity, name: String) {
    val result = withContext(Dispatchers.IO, MemberDelayTester(activity, name, null) as suspend CoroutineScope.() -> Any?)
    // A non-Number result throws ClassCastException; a Float 3.7 would reply 3.
    val out: Long = (result as Number).toLong()
    callback.success(out)
}
