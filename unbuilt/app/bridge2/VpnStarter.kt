/*
 * Starts a VPN session: gets VPN consent when the system requires it, rebinds the activity's
 * holder to NeonVpnService started as a foreground service, waits for the binder, then starts the
 * session inside activity.tileRequests. Consent is awaited on a CompletableDeferred placed on
 * consentBridge, so run stays suspended until that deferred is completed. A refusal replies with a
 * "Permission" error; any throw becomes an "Internal" error reply.
 */
package app.bridge2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.SystemClock
import android.util.Log
import com.quavirex.neon_wg_client.MainActivity
import com.quavirex.neon_wg_client.vpn.NeonVpnService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext

internal class VpnStarter(
    private val activity: MainActivity,
    private val callback: TaskCallback,
    private val serverName: String,
    private val clientName: String,
    private val packages: List<String>,
) {
    suspend fun run() {
        try {
            val consentBridge = activity.consentBridge
            val consentActivity = consentBridge.activity as Activity
            // VpnService.prepare returns null when consent is already held, so no dialog is shown.
            val consentIntent = VpnService.prepare(consentActivity)
            val granted =
                if (consentIntent == null) {
                    true
                } else {
                    // Awaits the user's answer to the VPN consent dialog.
                    val pending = CompletableDeferred<Boolean>()
                    consentBridge.pendingConsent = pending
                    consentActivity.startActivityForResult(consentIntent, 3079)
                    pending.await()
                }

            if (!granted) {
                callback.onError("Permission", "VPN permission denied", details = null)
                return
            }

            // (Re)bind to the tunnel service right before starting a session.
            val holder = activity.holder
            val ctx = holder.context
            // A prior binding is dropped so the bind below starts from an unbound holder.
            if (holder.bound) {
                holder.unbind()
            }
            val serviceIntent = Intent(ctx, NeonVpnService::class.java)
            ctx.startForegroundService(serviceIntent)
            ctx.bindService(serviceIntent, holder.serviceConnection, Context.BIND_AUTO_CREATE)
            holder.bound = true
            holder.bindCount++

            val waitStartedAt = SystemClock.elapsedRealtime()
            // A false result is only logged; the session start still goes ahead.
            val isBound = activity.holder.awaitBinder()
            val waitMillis = SystemClock.elapsedRealtime() - waitStartedAt
            Log.i("MainActivity", "bind wait took $waitMillis ms${if (isBound) "" else ", not bound"}")

            val result = withContext(activity.tileRequests) {
                activity.startVpnSession(serverName, clientName, packages)
            }
            callback.onResult(result)
        } catch (t: Throwable) {
            // Throws from onResult land here too, giving a second, error reply.
            callback.onError("Internal", t.message ?: "unknown", details = null)
        }
    }
}
