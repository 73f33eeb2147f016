package app.presence

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Server recovery for the running session.
 *
 * - [scheduleTimeout] starts a job that waits for the timeout and then schedules a refresh.
 * - [scheduleConnect] starts a refresh after the configured delay; a forced call replaces a pending one.
 * - After a refresh the outcome sets the status and re-arms the timeout; a "reconnect" outcome
 *   cancels the timeout and resets the status to idle.
 */
class PresenceMonitor(
    val scope: CoroutineScope,
    val screenOn: ServiceSupplier<Boolean>,
    val hasKit: ServiceSupplier<Boolean>,
    val admitDelayMs: (Boolean) -> Long,
    val runRecovery: suspend (Boolean, Int) -> String,
    val nextRepeatMs: ServiceSupplier<Long>,
    val sessionGeneration: ServiceSupplier<Long>,
    val onResult: (Long, String) -> Unit,
    val statusListener: (String, Boolean) -> Unit,
) {
    @Volatile @JvmField var version = 0L
    /**
     * Status is written outside the lock. The job fields and refreshing are guarded by lock.
     */
    @Volatile @JvmField var status = "idle"
    @JvmField var timeoutJob: Job? = null
    @JvmField var connectJob: Job? = null
    @JvmField var refreshing = false
    @JvmField val lock = Any()

    fun reset() {
        synchronized(lock) {
            connectJob?.cancel()
            connectJob = null
            timeoutJob?.cancel()
            timeoutJob = null
            refreshing = false
        }
        // Reset to idle without notifying statusListener.
        status = "idle"
    }

    fun scheduleTimeout() {
        val timeout = nextRepeatMs.get()
        // A negative timeout disables the timeout check entirely.
        if (timeout < 0) return
        synchronized(lock) {
            // Only one timeout job is kept. Rescheduling cancels the previous one.
            timeoutJob?.cancel()
            timeoutJob = scope.launch(block = TimeoutCheck(timeout, this))
        }
    }

    /** Schedules a refresh; when [force] is set, a pending one is replaced unless a refresh is running. */
    fun scheduleConnect(reason: Int, force: Boolean) {
        if (!hasKit.get()) return
        synchronized(lock) {
            val existing = connectJob
            if (existing?.isActive == true) {
                // An unforced call never replaces an active job. A forced one never cancels a
                // running refresh.
                if (!force || refreshing) return
                existing.cancel()
            }
            // Captures the current version so the job can detect a later change.
            connectJob = scope.launch(block = RefreshWithDelay(this, force, version, reason))
        }
    }

    companion object {

        @JvmStatic
        suspend fun performRefresh(
            monitor: PresenceMonitor,
            force: Boolean,
            reason: Int,
            version: Long,
        ) {
            // Marks the refresh as running, so forced scheduling cannot cancel this job during the
            // fetch.
            synchronized(monitor.lock) { monitor.refreshing = true }
            // If the generation changes during the fetch, the result is discarded with no status
            // change or timeout re-arm.
            val generation = monitor.sessionGeneration.get()
            setStatus(monitor, "refreshing")

            val result = try {
                monitor.runRecovery.invoke(force, reason)
            } finally {
                // Cleared in finally, so a throwing fetch does not block forced reschedules.
                synchronized(monitor.lock) { monitor.refreshing = false }
            }

            if (generation != monitor.sessionGeneration.get()) return

            val outcome = try {
                // Malformed JSON or a missing key yields "none", which ends as idle.
                JSONObject(result).optString("outcome", "none")
            } catch (e: Exception) {
                "none"
            }
            val terminal = outcome == "reconnect"
            monitor.onResult(generation, result)
            if (terminal) {
                // Reconnect cancels the timeout and always notifies idle with true, even if status
                // was already idle.
                synchronized(monitor.lock) {
                    monitor.timeoutJob?.cancel()
                    monitor.timeoutJob = null
                }
                monitor.status = "idle"
                monitor.statusListener("idle", true)
                return
            }
            // The version changed during the refresh: go idle without re-arming the timeout.
            if (monitor.version != version) {
                setStatus(monitor, "idle")
                return
            }

            val nextStatus =
                when (outcome) {
                    "whitelist" -> "whitelist"
                    "gone" -> "gone"
                    "noInternet" -> "noInternet"
                    "notAnswering" -> "notAnswering"
                    else -> "idle"
                }
            setStatus(monitor, nextStatus)
            // Re-arms the timeout after each non-terminal outcome, so checks keep repeating.
            monitor.scheduleTimeout()
        }

        @JvmStatic
        fun setStatus(monitor: PresenceMonitor, value: String) {
            // The listener is notified only on an actual change.
            if (value == monitor.status) return
            monitor.status = value
            monitor.statusListener(value, false)
        }
    }
}
