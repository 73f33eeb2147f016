package app.presence

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine that waits for the configured delay and then refreshes, unless the monitor's version
 * changed and the refresh is not forced.
 */
internal class RefreshWithDelay(
    private val monitor: PresenceMonitor,
    private val force: Boolean,
    private val version: Long,
    private val trigger: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val delayMs = monitor.admitDelayMs(force)
        // A zero or negative delay refreshes immediately.
        if (delayMs > 0) {
            kotlinx.coroutines.delay(delayMs)
        }
        // If the version changed after scheduling, an unforced refresh is dropped. A forced one
        // still runs.
        if (!force && monitor.version != version) return
        PresenceMonitor.performRefresh(monitor, force, trigger, version)
    }
}
