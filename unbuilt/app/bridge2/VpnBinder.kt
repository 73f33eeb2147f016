package app.bridge2

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log

import com.quavirex.neon_wg_client.vpn.NeonVpnService

import java.util.concurrent.atomic.AtomicBoolean

import app.support.Polling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.withContext

class VpnBinder(
    val context: Context,
    val events: EventBuffer,
) {
    @Volatile
    var activeSession: VpnService2? = null
    var bound = false
    var bindCount = 0  // counts successful binds; probeSession only unbinds when no newer bind happened meanwhile

    val sessionListener = SessionListener(this)
    val statusListener = StatusListener(this)
    val handler = Handler(Looper.getMainLooper())

    // single-threaded slice of the IO pool that serialises every call on the session binder
    val dispatcher = Dispatchers.IO.limitedParallelism(1)
    val pending = AtomicBoolean(false)

    /**
     * compareAndSet reports the timeout at most once, and only while pending is still true.
     */
    val timeoutRunnable = Runnable {
        if (pending.compareAndSet(true, false)) {
            events.notifyVpnEvent("tunnel_failed", "Bridge timeout")
        }
    }

    val serviceConnection = VpnServiceConnection(this)

    /**
     * Returns false once polling gives up; loops again if the session vanished between the poll
     * and the read.
     */
    suspend fun awaitBinder(): Boolean {
        while (true) {
            // polls up to 50 × 20 ms for the connection to hand over the binder
            if (!Polling.awaitCondition({ activeSession != null }, 50, 20L)) return false
            val session = activeSession ?: continue
            // let queued binder calls drain, then make sure the session wasn't replaced meanwhile
            withContext(dispatcher) { }
            if (activeSession === session) return true
        }
    }

    /**
     * Failures are logged and swallowed so later queued commands still run on the same dispatcher.
     */
    fun dispatchCommand(name: String, block: () -> Unit) {
        dispatcher.asExecutor().execute {
            try { block() } catch (e: Throwable) { Log.w("NeonVpnClient", "$name failed", e) }
        }
    }

    suspend fun probeSession(): Map<*, *>? {
        // This probe never unbinds a binding that already existed before the call.
        val reused = bound
        if (!reused) {
            unbind()
            // flag 0: only attach to a :vpn process that is already running
            bound = context.bindService(Intent(context, NeonVpnService::class.java), serviceConnection, 0)
            if (bound) bindCount++
            if (!bound) {
                Log.i("NeonVpnClient", "probe: :vpn not running")
                return null
            }
        }
        // If the count changes later, a newer bind owns the connection and must not be torn down
        // here.
        val countAtStart = bindCount
        if (!awaitBinder()) {
            Log.i("NeonVpnClient", "probe: no binder within the wait (reused=$reused)")
            if (!reused && bindCount == countAtStart) unbind()
            return null
        }
        val result: Map<*, *>? = withContext(Dispatchers.IO, ProbeSessionBlock(this))
        Log.i("NeonVpnClient", "probe: " + (if (result == null) "no session" else "a session") + " (reused=$reused)")
        if (result == null && !reused && bindCount == countAtStart) unbind()
        return result
    }

    fun unbind() {
        if (!bound) return
        // Cleared before teardown so a repeated call stops at the guard.
        bound = false
        handler.removeCallbacks(timeoutRunnable)
        // Captures the current session so the queued unsubscribe still runs after activeSession is
        // nulled.
        activeSession?.let { session -> dispatchCommand("unsubscribe") { try { session.unsubscribe(sessionListener) } catch (e: RemoteException) {} } }
        try { context.unbindService(serviceConnection) } catch (e: IllegalArgumentException) { /* not registered */ }
        activeSession = null
    }
}
