/*
 * Handles a start request from Flutter: it obtains VPN consent through the activity's consent
 * bridge, starts the service in the foreground and binds it, waits for the binder, then runs the
 * tunnel start on the import dispatcher and reports its string answer. A denied consent ends with
 * a Permission error. Any throwable along the way, including one from the consent wait, is
 * reported as an Internal error instead of escaping.
 */
package app.vpn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.util.Log
import com.quavirex.neon_wg_client.MainActivity
import io.flutter.plugin.common.MethodChannel
import com.quavirex.neon_wg_client.vpn.NeonVpnService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Asks for VPN consent, starts and binds the [NeonVpnService], then starts the
 * tunnel on the [MainActivity.importChannel] dispatcher and reports its answer.
 */
suspend fun prepareAndStart(
    activity: MainActivity,
    reporter: MethodChannel.Result,
    configYaml: String,
    presetWrapperYaml: String,
    bypassPackages: List<String>,
) {
    try {
        // The bridge holds the activity that asks for consent and the pending reply.
        val granted = with(activity.consentBridge) {
            val consentActivity = this.activity as Activity
            // A null intent means consent is already granted, so no dialog is shown and the
            // request counts as granted.
            val intent = VpnService.prepare(consentActivity) ?: return@with true
            val reply = CompletableDeferred<Boolean>()
            // The deferred is left in the bridge to be completed when the consent result comes
            // back; await suspends this coroutine until then.
            pendingResult = reply
            @Suppress("DEPRECATION")
            consentActivity.startActivityForResult(intent, 3079)
            reply.await()
        }
        if (!granted) {
            reporter.error("Permission", "VPN permission denied", null)
            return
        }

        // Start the service in the foreground, then bind to it.
        val holder = activity.holder
        val context = holder.context
        // Dropping an earlier binding first keeps the connection from being bound twice.
        if (holder.bound) {
            holder.unbind()
        }
        val serviceIntent = Intent(context, NeonVpnService::class.java)
        context.startForegroundService(serviceIntent)
        context.bindService(serviceIntent, holder.connection, Context.BIND_AUTO_CREATE)
        holder.bound = true
        // Bumping bindCount stops an in-flight probe, which compares it to its own snapshot, from
        // unbinding this newer binding.
        holder.bindCount++
        val bindStart = android.os.SystemClock.elapsedRealtime()
        // The tunnel start goes ahead even when no binder arrived; that outcome is only logged.
        val bound = activity.holder.waitForBinder()
        Log.i("MainActivity", "bind wait took ${android.os.SystemClock.elapsedRealtime() - bindStart} ms${if (bound) "" else ", not bound"}")

        val answer = withContext(activity.importChannel) {
            (StartTunnelCall(activity, configYaml, presetWrapperYaml, bypassPackages, null) as suspend CoroutineScope.() -> String).invoke(this)
        }
        reporter.success(answer)
    } catch (error: Throwable) {
        reporter.error("Internal", error.message ?: "unknown", null)
    }
}
