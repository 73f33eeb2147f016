package app.vpn

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import com.quavirex.neon_wg_client.vpn.NeonVpnService
import app.vpn.support.JsonErrorBuilder
import app.vpn.support.retryEvery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the binding to the `:vpn` [NeonVpnService].
 *
 * @param events receives the client's events.
 */
class NeonVpnClient(
    val context: Context,
    @JvmField val events: EventBridge,
) {

    /** Null until the binder arrives, and again after [unbind]. */
    @Volatile
    @JvmField var service: INeonVpnService? = null

    /**
     * This is true while a bind is in effect, and unbind does nothing while it is false.
     */
    @JvmField var bound = false
    /**
     * This rises on every successful bind, and probe compares it to avoid undoing a bind that
     * someone else made later.
     */
    @JvmField var bindCount = 0

    @Volatile
    @JvmField var stopping = false

    @JvmField var started = false

    @JvmField val bindListener = VpnCallback(this)

    @JvmField val deathRecipient = VpnDeathRecipient(this)

    /** Main-thread handler for delayed work; its pending [drainRunnable] is cancelled by [unbind]. */
    val handler = Handler(Looper.getMainLooper())

    /** The single worker that binder work runs on. */
    val workContext = Dispatchers.IO.limitedParallelism(1)

    @JvmField val probing = AtomicBoolean(false)

    /**
     * Posting this on handler unbinds later, and unbind removes any pending copy first.
     */
    val drainRunnable = Runnable { unbind() }

    val connection = VpnConnection(this)

    /** The binder arrives asynchronously; a poll with an upper bound waits for it. */
    suspend fun waitForBinder(): Boolean {
        while (true) {
            // This makes up to 50 checks 20 ms apart before giving up.
            if (!retryEvery(attempts = 50, delayMs = 20L) { service != null }) return false
            // The binder may be cleared between the poll and this read, in which case it polls
            // again.
            val current = service ?: continue
            // Let work already queued on the worker run before trusting the binder.
            withContext(workContext) { }
            // If the binder changed while the worker drained, it waits again for the newest one.
            if (service == current) break
        }
        return true
    }

    /**
     * Asks the bound service for a past tunnel. Answers with an error built by
     * [JsonErrorBuilder] when the service is not bound or does not answer.
     */
    fun fetchPastTunnel(
        url: String,
        ua: String,
        hwid: String,
        os: String,
    ): String {
        val current = service
        if (current == null) {
            Log.w("NeonVpnClient", "fetchPastTunnel: :vpn not bound")
            return JsonErrorBuilder.errorJson("past the tunnel: the VPN service is not running")
        }
        // Only RemoteException is turned into an error string, and other exceptions from the call
        // propagate.
        return try {
            current.fetchPastTunnel(url, ua, hwid, os)
                ?: JsonErrorBuilder.errorJson("past the tunnel: no answer from the VPN service")
        } catch (e: RemoteException) {
            Log.w("NeonVpnClient", "fetchPastTunnel failed: ${e.javaClass.simpleName}")
            JsonErrorBuilder.errorJson("past the tunnel: the VPN service did not answer")
        }
    }

    /** Runs [task] on the [workContext] worker. */
    fun postToExecutor(name: String, task: () -> Unit) {
        workContext.asExecutor().execute {
            try {
                // Only RemoteException is logged, and any other exception escapes the task on the
                // worker.
                task()
            } catch (e: RemoteException) {
                Log.w("NeonVpnClient", "$name failed: ${e.javaClass.simpleName}")
            }
        }
    }

    /**
     * Binds to an already running `:vpn` without creating it (flags 0) and fetches
     * its session map. Returns null when the service is not running, no binder
     * arrives in time or there is no session; a bind made here is then undone.
     */
    suspend fun probe(): Map<*, *>? {
        // An existing binding is reused and is never undone by this method.
        val reused = bound
        if (!reused) {
            if (bound) {
                unbind()
            }
            val bindService = context.bindService(Intent(context, NeonVpnService::class.java), connection, 0)
            bound = bindService
            if (bindService) {
                bindCount++
            }
            if (!bindService) {
                Log.i("NeonVpnClient", "probe: :vpn not running")
                return null
            }
        }
        // If another bind happens during the waits, the count moves and that newer binding is left
        // alone.
        val generation = bindCount
        if (!waitForBinder()) {
            Log.i("NeonVpnClient", "probe: no binder within the wait (reused=$reused)")
            if (!reused && bindCount == generation) {
                unbind()
            }
            return null
        }
        // The binder call runs on IO, off the caller's thread.
        @Suppress("UNCHECKED_CAST")
        val map = withContext(Dispatchers.IO, ConnectionSnapshotCollector(this, null) as suspend CoroutineScope.() -> Map<*, *>?)
        Log.i("NeonVpnClient", "probe: ${if (map == null) "no session" else "a session"} (reused=$reused)")
        if (map == null && !reused && bindCount == generation) {
            unbind()
        }
        return map
    }

    fun unbind() {
        // Repeated calls do nothing until the next bind.
        if (!bound) return
        bound = false
        handler.removeCallbacks(drainRunnable)
        val current = service
        if (current != null) {
            // The captured binder is used because service is cleared below before the worker runs
            // this task.
            postToExecutor("unsubscribe") { current.unregisterEvents(bindListener) }
        }
        try {
            context.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            // Already unbound.
        }
        service = null
    }
}
