/*
 * Polls connection health every 5 s while the screen is on and the device is connected: it checks
 * reachability with retries, sometimes runs a download measurement, and turns the outcome into
 * notice changes and the time of the next check. Other code reports a state change by updating
 * lastChangeTime and stateVersion. Once the loop sees the version move, it reads lastChangeTime
 * and schedules a check 15 s after it. A check's results are dropped if the version moves or the
 * connection drops while it runs. A CUT verdict turns on cut mode, which PASSED or OFF clears.
 */
package app.presence

import kotlinx.coroutines.delay

/** The watch's names for the verdicts its hooks give. */
typealias FailureCause = NoticeCategory
typealias ConnectionIssue = NoticeKind
typealias ProbeVerdict = TrafficVerdict

class ConnectionMonitor(
    @JvmField val clock: () -> Long,
    private val onlineCheck: suspend () -> Boolean,
    private val offlineCheck: suspend () -> FailureCause?,
    private val reconnectGate: (Boolean, FailureCause?) -> Boolean,
    private val onOutage: (ConnectionIssue?) -> Unit,
    private val screenOn: () -> Boolean,
    private val isConnected: () -> Boolean,
    private val autoNoticePosted: () -> Boolean,
    private val statusNotifier: (ConnectionIssue) -> Unit,
    private val cancelNotice: () -> Unit,
    private val latencyRecorder: (Boolean, Long) -> Unit,
    private val downloadCheck: suspend () -> ProbeVerdict,
    private val journalDownload: (Boolean, Boolean) -> Unit,
) {
    /**
     * The loop compares this only for inequality with its own copy, so any change, even one that
     * wraps, counts as a new state.
     */
    @JvmField
    @Volatile var stateVersion = 0
    /**
     * Read in clock() units as the base for the 15 s debounce after a change.
     */
    @JvmField
    @Volatile var lastChangeTime = 0L

    companion object {
        private const val TICK_MS = 5_000L
        private const val DEBOUNCE_MS = 15_000L
        private const val CHECK_INTERVAL_MS = 15_000L

        /**
         * Three calls in all: for example, one that keeps failing is tried at 0 s, 2 s and 6 s
         * before probeAll gives up.
         */
        private val probeDelays = listOf(2_000L, 4_000L)
    }

    // Tries the check once, then once more after each of the probe delays.
    suspend fun probeAll(check: suspend () -> Boolean): Boolean {
        var i = 0
        while (true) {
            if (i > 0) delay(probeDelays[i - 1])
            if (check()) return true
            // With an empty delay list this returns after a single call.
            if (i == probeDelays.size) return false
            i++
        }
    }

    suspend fun monitor() {
        // The first check comes 60 s after start unless a state change pulls it earlier.
        var nextCheckTime = clock() + 60_000L
        var pollVersion = stateVersion
        var activeTime = 0L
        var lastTick = clock()
        var wasActive = false
        var versionChanged = false
        var cutMode = false
        var forceProbe = false
        var changeTime: Long? = null
        var lastProbeActiveTime: Long? = null
        var lastProbeAt: Long? = null
        var lastChangeProbeAt: Long? = null
        var issue: ConnectionIssue? = null

        while (true) {
            delay(TICK_MS)

            val now = clock()
            val active = screenOn()
            // Time spent active, counted at most 10 s per tick
            if (active && wasActive) {
                // Counts only ticks where the screen was on both now and last time; a long
                // gap, e.g. 40 s, adds just 10 s.
                activeTime += minOf(now - lastTick, 10_000L)
            }
            lastTick = now
            wasActive = active

            // minOf lets a change bring the check forward to 15 s after it but never push a sooner
            // check back.
            if (stateVersion != pollVersion) {
                changeTime = lastChangeTime
                pollVersion = stateVersion
                nextCheckTime = minOf(nextCheckTime, lastChangeTime + DEBOUNCE_MS)
                versionChanged = true
            }

            // clock() and screenOn() are read again here, so the decision reflects the moment
            // after the bookkeeping above.
            if (clock() < nextCheckTime || !screenOn() || !isConnected()) {
                continue
            }

            // The version is snapshotted so a change during the slow probes below can be detected
            // afterwards.
            val checkVersion = stateVersion
            val checkStart = clock()
            val reachable = probeAll(onlineCheck)
            val elapsed = clock() - checkStart

            // Cut mode measures at most once per 5 min of wall time. Otherwise it measures when
            // forced, the first time, after 30 min of active time (for example 1,900,000 minus
            // 50,000 is at least 1,800,000), or after a change if the last change-triggered
            // measurement was 5 min or more ago.
            val shouldMeasure = if (cutMode) {
                !(lastProbeAt != null && clock() - lastProbeAt < 300_000L)
            } else {
                !(!forceProbe && lastProbeActiveTime != null &&
                    (!versionChanged || lastChangeProbeAt != null && clock() - lastChangeProbeAt < 300_000L) &&
                    activeTime - lastProbeActiveTime < 1_800_000L)
            }

            var verdict: ProbeVerdict? = null
            if (reachable && shouldMeasure) {
                // These times are recorded before downloadCheck, so they stand even if the result
                // is discarded below.
                lastProbeAt = clock()
                lastProbeActiveTime = activeTime
                if (versionChanged) {
                    lastChangeProbeAt = clock()
                }
                forceProbe = false
                verdict = downloadCheck()
            }

            // Silent verdicts act as CUT or MOVED; the silent flag only reaches journalDownload.
            val effective = when (verdict) {
                ProbeVerdict.CUT_SILENT -> ProbeVerdict.CUT
                ProbeVerdict.MOVED_SILENT -> ProbeVerdict.MOVED
                else -> verdict
            }

            val cause = if (!reachable) offlineCheck() else null

            // The state changed while probing: start over shortly after the change
            if (stateVersion != checkVersion || !isConnected()) {
                changeTime = lastChangeTime
                pollVersion = stateVersion
                nextCheckTime = lastChangeTime + DEBOUNCE_MS
                versionChanged = true
                continue
            }

            if (reachable && cutMode && effective == null) {
                // For example, lastProbeAt 100,000 gives 400,000; the gate and notices are
                // skipped.
                nextCheckTime = (lastProbeAt ?: clock()) + 300_000L
                continue
            }

            if (effective != null) {
                when (effective) {
                    ProbeVerdict.PASSED -> journalDownload(false, false)
                    ProbeVerdict.CUT, ProbeVerdict.MOVED ->
                        journalDownload(true, verdict == ProbeVerdict.CUT_SILENT || verdict == ProbeVerdict.MOVED_SILENT)
                    ProbeVerdict.UNMEASURED, ProbeVerdict.OFF,
                    ProbeVerdict.CUT_SILENT, ProbeVerdict.MOVED_SILENT -> Unit
                }
                // This is cleared only when a measurement produced a verdict.
                versionChanged = false
            }

            // changeTime is non-null only for the first completed check after a change, so this
            // records one latency per change.
            if (changeTime != null) {
                latencyRecorder(reachable, elapsed)
            }

            when (effective) {
                ProbeVerdict.PASSED -> cutMode = false
                ProbeVerdict.CUT -> cutMode = true
                ProbeVerdict.MOVED -> forceProbe = true
                ProbeVerdict.UNMEASURED -> Unit
                ProbeVerdict.OFF -> cutMode = false
                ProbeVerdict.CUT_SILENT, ProbeVerdict.MOVED_SILENT, null -> Unit
            }

            // These cases skip the gate and leave notices untouched, retrying after 60 s for MOVED
            // or 300 s for UNMEASURED.
            if (cutMode && (effective == ProbeVerdict.UNMEASURED || effective == ProbeVerdict.MOVED)) {
                nextCheckTime = clock() + if (effective == ProbeVerdict.MOVED) 60_000L else 300_000L
                changeTime = null
                continue
            }

            val healthy = reachable && effective != ProbeVerdict.CUT
            if (reconnectGate(healthy, cause)) {
                if (issue != null) {
                    cancelNotice()
                    issue = null
                }
                nextCheckTime = clock() + CHECK_INTERVAL_MS
            } else {
                val newIssue = when {
                    healthy -> null
                    cause == FailureCause.NO_INTERNET -> ConnectionIssue.NO_INTERNET
                    cause == FailureCause.WHITELIST -> ConnectionIssue.WHITELIST
                    else -> ConnectionIssue.SERVERS
                }
                onOutage(newIssue)
                if (newIssue != issue) {
                    if (newIssue == null) {
                        cancelNotice()
                        issue = null
                    } else if (newIssue != ConnectionIssue.SERVERS || !autoNoticePosted()) {
                        statusNotifier(newIssue)
                        issue = newIssue
                    } else {
                        if (issue != null) {
                            cancelNotice()
                        }
                        issue = null
                    }
                }
                // For example, an unreachable SERVERS outage with no verdict retries in 30 s.
                nextCheckTime = clock() + when {
                    effective == ProbeVerdict.CUT -> 300_000L
                    effective == ProbeVerdict.MOVED -> 60_000L
                    newIssue != null -> 30_000L
                    else -> 120_000L
                }
            }
            changeTime = null
        }
    }
}
