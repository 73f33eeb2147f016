/*
 * The bodies CallbackAdapter launches on MainActivity.scope, one class per channel method: each
 * runs the method's suspend body from app.vpn (or its coroutine lambda, on the IO dispatcher) and
 * answers the call.
 */
package channel

import app.vpn.batteryOptimizationStatus
import app.vpn.getPerAppRouting
import app.vpn.lastSessionTunnelId
import app.vpn.listInstalledApps
import app.vpn.markBatteryAdviceSeen
import app.vpn.prepareAndStart
import app.vpn.rehydrate
import app.vpn.selectProxy
import app.vpn.setAutoNotice
import app.vpn.setCurrentTunnelName
import app.vpn.setPerAppRouting
import app.vpn.setStatusNotice
import app.vpn.stopTunnel
import app.vpn.support.AtomicFileWriter
import app.vpn.testConnection
import app.vpn.testMemberDelay
import app.vpn.testProxyDelay
import app.vpn.testSubscriptionDelays
import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs one of app.vpn's coroutine lambdas on the IO dispatcher and answers with its value. */
@Suppress("UNCHECKED_CAST")
private suspend fun MethodChannel.Result.answerFrom(lambda: Any) =
    success(withContext(Dispatchers.IO, lambda as suspend CoroutineScope.() -> Any?))

/** Runs a lambda whose value is Unit and answers null. */
@Suppress("UNCHECKED_CAST")
private suspend fun MethodChannel.Result.doneAfter(lambda: Any) {
    // The lambda's value is dropped; if it throws, success(null) is skipped and the exception
    // leaves invoke with no reply, as with answerFrom.
    withContext(Dispatchers.IO, lambda as suspend CoroutineScope.() -> Any?)
    success(null)
}

/**
 * The app.vpn lambda is named in full because it shares this class's simple name, as do several
 * classes below.
 */
class SetRecoveryKitCall(val result: MethodChannel.Result, val activity: MainActivity, val json: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = result.doneAfter(app.vpn.SetRecoveryKitCall(activity, json, null))
}

class RegionSignalsCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Answers with whatever value app.vpn's RegionSignalsCall lambda returns, unconverted.
     */
    override suspend fun invoke(scope: CoroutineScope) = result.answerFrom(app.vpn.RegionSignalsCall(activity, null))
}

class GetPerAppRoutingCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates fully; getPerAppRouting sends its own reply, including an Apps error on failure.
     */
    override suspend fun invoke(scope: CoroutineScope) = getPerAppRouting(result, activity)
}

class TestConnectionCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * testConnection catches nothing, so a failed test or a non-String result throws out of invoke
     * without any reply.
     */
    override suspend fun invoke(scope: CoroutineScope) = testConnection(result, activity)
}

class PrepareAndStartCall(
    val activity: MainActivity, val result: MethodChannel.Result, val config: String, val preset: String?,
    val bypass: List<String>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A null preset is passed on as an empty string because prepareAndStart's presetWrapperYaml is
     * non-null; config and bypass go through unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) = prepareAndStart(activity, result, config, preset ?: "", bypass)
}

class TestProxyDelayCall(val result: MethodChannel.Result, val activity: MainActivity, val name: String) : suspend (CoroutineScope) -> Unit {
    /**
     * The reply is the tester's Number narrowed to Long by testProxyDelay.
     */
    override suspend fun invoke(scope: CoroutineScope) = testProxyDelay(result, activity, name)
}

class TestMemberDelayCall(val result: MethodChannel.Result, val activity: MainActivity, val name: String) : suspend (CoroutineScope) -> Unit {
    /**
     * Same path as TestProxyDelayCall, through MemberDelayTester instead.
     */
    override suspend fun invoke(scope: CoroutineScope) = testMemberDelay(result, activity, name)
}

class TakeNetJournalCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Answers with the lambda's value from the IO dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) = result.answerFrom(app.vpn.TakeNetJournalCall(activity, null))
}

class BatteryOptimizationStatusCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * batteryOptimizationStatus replies with its three-key map and has no error reply of its own.
     */
    override suspend fun invoke(scope: CoroutineScope) = batteryOptimizationStatus(result, activity)
}

class RuleProviderFailuresCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Answers with whatever the failures lambda returns.
     */
    override suspend fun invoke(scope: CoroutineScope) = result.answerFrom(app.vpn.RuleProviderFailuresCall(activity, null))
}

class SetStatusNoticeCall(val result: MethodChannel.Result, val activity: MainActivity, val json: String) : suspend (CoroutineScope) -> Unit {
    /**
     * setStatusNotice turns any throwable into a Notification error reply.
     */
    override suspend fun invoke(scope: CoroutineScope) = setStatusNotice(result, activity, json)
}

class SetAutoNoticeCall(val result: MethodChannel.Result, val activity: MainActivity, val json: String) : suspend (CoroutineScope) -> Unit {
    /**
     * Same shape as SetStatusNoticeCall, through the auto notice writer.
     */
    override suspend fun invoke(scope: CoroutineScope) = setAutoNotice(result, activity, json)
}

/** Writes the server notice texts into files/server_notice.json, where the service reads them. */
class SetServerNoticeCall(val result: MethodChannel.Result, val activity: MainActivity, val json: String) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the write in tileChannel, the context the status and auto notice writers also use, and
     * answers only after it returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(activity.tileChannel) {
                // Arguments go as directory, content, then file name, so json is the file's text
                // rather than its name.
                AtomicFileWriter.write(activity.applicationContext.filesDir, json, "server_notice.json")
            }
            result.success(null)
        } catch (error: Throwable) {
            // A throw from the write or from the context switch becomes a Notification error, and
            // a null message gets the fixed text.
            result.error("Notification", error.message ?: "server notice write failed", null)
        }
    }
}

class NetworkDnsCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Answers with the lambda's value from the IO dispatcher, untouched.
     */
    override suspend fun invoke(scope: CoroutineScope) = result.answerFrom(app.vpn.NetworkDnsCall(activity, null))
}

class MarkBatteryAdviceSeenCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Replies null after the marker step; a failure gets no reply.
     */
    override suspend fun invoke(scope: CoroutineScope) = markBatteryAdviceSeen(result, activity)
}

class FetchPastTunnelCall(
    val result: MethodChannel.Result, val activity: MainActivity, val url: String, val ua: String, val hwid: String,
    val os: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The four strings reach the lambda in the same url, ua, hwid, os order the service interface
     * uses.
     */
    override suspend fun invoke(scope: CoroutineScope) = result.answerFrom(app.vpn.FetchPastTunnelCall(activity, url, ua, hwid, os, null))
}

class SetCurrentTunnelNameCall(val call: MethodCall, val activity: MainActivity, val result: MethodChannel.Result) : suspend (CoroutineScope) -> Unit {
    /**
     * The whole MethodCall is passed so setCurrentTunnelName reads the name argument itself.
     */
    override suspend fun invoke(scope: CoroutineScope) = setCurrentTunnelName(call, activity, result)
}

class LastSessionTunnelIdCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * lastSessionTunnelId catches nothing, so a load failure leaves invoke with no reply sent.
     */
    override suspend fun invoke(scope: CoroutineScope) = lastSessionTunnelId(result, activity)
}

class StopCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * stopTunnel answers null or an Internal error itself.
     */
    override suspend fun invoke(scope: CoroutineScope) = stopTunnel(result, activity)
}

class SetPerAppRoutingCall(val call: MethodCall, val activity: MainActivity, val result: MethodChannel.Result) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes the raw MethodCall; mode and packages are read and defaulted inside setPerAppRouting.
     */
    override suspend fun invoke(scope: CoroutineScope) = setPerAppRouting(call, activity, result)
}

class RehydrateCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * rehydrate replies with the probed map, null, or a Rehydrate error.
     */
    override suspend fun invoke(scope: CoroutineScope) = rehydrate(result, activity)
}

class ListInstalledAppsCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * listInstalledApps turns failures into Apps errors.
     */
    override suspend fun invoke(scope: CoroutineScope) = listInstalledApps(result, activity)
}

class TestSubscriptionDelaysCall(val result: MethodChannel.Result, val activity: MainActivity, val targets: String) : suspend (CoroutineScope) -> Unit {
    /**
     * The reply is the tester's String; any other result type throws before replying.
     */
    override suspend fun invoke(scope: CoroutineScope) = testSubscriptionDelays(result, activity, targets)
}

class SelectProxyCall(val result: MethodChannel.Result, val activity: MainActivity, val group: String, val proxy: String) : suspend (CoroutineScope) -> Unit {
    /**
     * Group and proxy go through unchanged; selectProxy replies null and lets failures propagate.
     */
    override suspend fun invoke(scope: CoroutineScope) = selectProxy(result, activity, group, proxy)
}

/** Answers the text of files/server_recovery.json once, then deletes it; null when there is none. */
class TakeRecoveryMarkerCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * The existence check, read and delete all run in tileChannel, and the answer is sent only
     * after that block returns.
     */
    override suspend fun invoke(scope: CoroutineScope) = result.success(withContext(activity.tileChannel) {
        val marker = File(activity.applicationContext.filesDir, "server_recovery.json")
        // also keeps the text read before delete runs; if readText throws, the file is not deleted
        // and the exception escapes with no reply.
        if (marker.exists()) marker.readText().also { marker.delete() } else null
    })
}

class CurrentStateCall(val result: MethodChannel.Result, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * The state comes from app.vpn's TunnelStatusCall lambda and is answered as returned.
     */
    override suspend fun invoke(scope: CoroutineScope) = result.answerFrom(app.vpn.TunnelStatusCall(activity, null))
}

class RequestRecoveryCall(val result: MethodChannel.Result, val activity: MainActivity, val manual: Boolean) : suspend (CoroutineScope) -> Unit {
    /**
     * The manual flag is forwarded as is, and the reply is null once the recovery request returns.
     */
    override suspend fun invoke(scope: CoroutineScope) = result.doneAfter(app.vpn.RequestRecoveryCall(activity, manual, null))
}

class AutoSetOnlyCall(val result: MethodChannel.Result, val activity: MainActivity, val key: String, val onlyJson: String) : suspend (CoroutineScope) -> Unit {
    /**
     * Answers with the lambda's value, whatever type it has.
     */
    override suspend fun invoke(scope: CoroutineScope) = result.answerFrom(app.vpn.AutoSetOnlyCall(activity, key, onlyJson, null))
}
