/*
 * Runs BatteryAdviceMarker on the IO dispatcher and replies null once it returns; exceptions
 * propagate rather than reaching the callback.
 */
package app.vpn

import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun markBatteryAdviceSeen(callback: MethodChannel.Result, activity: MainActivity) {
    withContext(Dispatchers.IO, BatteryAdviceMarker(activity, null) as suspend CoroutineScope.() -> Any?)
    callback.success(null)
}
