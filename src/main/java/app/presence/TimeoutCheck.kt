package app.presence

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine that waits for the timeout (at least 5 s), polls every 5 s until the screen is on,
 * then schedules a refresh unless the timeout is negative.
 */
internal class TimeoutCheck(
    private val timeoutMillis: Long,
    private val monitor: PresenceMonitor,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Sleeps at least 5 s, so a timeout of 0 or 2 000 ms still waits 5 000 ms.
        kotlinx.coroutines.delay(maxOf(timeoutMillis, 5_000L))
        while (!monitor.screenOn.get()) {
            kotlinx.coroutines.delay(5_000L)
        }
        // The timeout is read again here, so one that turned negative during the wait skips the
        // refresh.
        val latestTimeout = monitor.nextRepeatMs.get()
        if (latestTimeout < 0L) return
        monitor.scheduleConnect(-1, false)
    }
}
