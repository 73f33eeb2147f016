/*
 * Runs a VPN session as an Android foreground service. startSession builds the VpnService TUN,
 * hands a duplicate of its descriptor to the native core, then starts timers, a server watch and a
 * network watcher; teardown undoes all of that in a fixed order and stops the service. State
 * changes go through setState, which updates the tile, the status notification and the event
 * stream that publish records for replay and broadcasts to bound listeners. sessionLock serializes
 * starting, stopping and the post-update probe, and nativeLock guards sessionHandle so each native
 * session is stopped once. The server-outage notice and the auto notice share postedOutage and
 * serverHealth to decide which one is shown.
 */
package com.quavirex.neon_wg_client.vpn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.os.TransactionTooLargeException
import android.util.Log
import app.events.SubscriptionMeta
import app.presence.NoticeCategory
import app.presence.ProxyGroupTracker
import app.presence.TrafficVerdict
import app.presence.DaySwitchReporter
import app.presence.DeferredAction
import app.presence.IntentPair
import app.presence.NativeBridge
import app.presence.OutageHandler
import app.presence.PresenceMonitor
import app.presence.ServerWatchCoroutine
import app.presence.ServiceSupplier
import app.presence.VpnTask
import app.support.ErrorMessages
import app.update.UpdateNotifier
import app.vpn.support.ConfigParser
import app.vpn.support.ConnectionsJsonUtils
import app.vpn.support.PackageSelection
import app.vpn.support.VpnNotifications
import android.net.NetworkRequest
import androidx.core.app.NotificationCompat
import com.quavirex.neon_wg_client.NeonTunnelTile
import com.quavirex.neon_wg_client.R
import holders.AutoSnapshots
import holders.EstablishedTun
import holders.EventReplay
import holders.LogLineBuffer
import ipc.ServiceEvent
import ipc.StartRequest
import ipc.TunnelStats
import app.vpn.TunnelState
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.LiveNotificationState
import org.json.JSONArray
import org.json.JSONObject
import routing.AppRoutingConfig
import tasks.MainThreadTask
import tun.TunOpener
import update.UpdateReconnect
import vpn.support.NetworkChangeWatcher
import vpncore.AutoNoticeTexts
import app.presence.LiveText
import vpncore.ListenerList
import vpncore.MainTick
import vpncore.NoticeCache
import vpncore.NotificationWords
import vpncore.Outage
import vpncore.RateSample
import app.presence.Rates
import vpncore.RouteAdder
import vpncore.RouteKey
import vpncore.ServerNoticeTexts
import vpncore.ServerWatch
import vpncore.ServiceBinder
import vpncore.ServiceListener

/**
 * The VPN service: owns the TUN, the native core session, the status notifications
 * and the event broadcast to bound listeners.
 */
class NeonVpnService : VpnService() {
    companion object {
        /** Pauses between the probes that check traffic after a reconnect following an update. */
        @JvmField
        val RECONNECT_PROBE_DELAYS_MS: List<Long> = listOf(2000L, 4000L, 8000L)

        /** The auto-select marker outside a comment; a saved config that has it is replayed only with the experiment on. */
        @JvmField
        val AUTO_MARKER_REGEX: java.util.regex.Pattern = java.util.regex.Pattern.compile("(?m)^[^#\n]*\\bneon-auto\\b")

        /**
         * Missing fields read as 0. The connection count is the length of clash.connections when
         * that array exists, else clash.connection_count, else -1. For example
         * {"clash":{"connection_count":3}} yields 3 with an empty connectionsJson. Any parse error
         * is logged and gives null rather than throwing.
         */
        @JvmStatic
        fun parseStatsJson(json: String): TunnelStats? {
            try {
                val root = JSONObject(json)
                val rxBytes = root.optLong("rx_bytes", 0L)
                val txBytes = root.optLong("tx_bytes", 0L)
                val handshakeAgo = root.optLong("last_handshake_ago_sec", 0L)
                val clash = root.optJSONObject("clash")
                val memoryBytes = if (clash != null) clash.optLong("memory_bytes", 0L) else 0L
                val connections = clash?.optJSONArray("connections")
                val connectionCount = connections?.length() ?: clash?.optInt("connection_count", -1) ?: -1
                val connectionsJson = connections?.toString() ?: ""
                return TunnelStats(rxBytes, txBytes, handshakeAgo, memoryBytes, connectionCount, connectionsJson)
            } catch (e: Exception) {
                Log.w("NeonVpn", ErrorMessages.describeError("parseStatsJson failed", e))
                return null
            }
        }
    }

    /**
     * The words the status channel was last built with; currentWords compares against this so the
     * channel is rebuilt only when the words change.
     */
    @Volatile
    var appliedWords: NotificationWords? = null

    /**
     * Replaced at each startSession, and stopped and cleared by teardown and onDestroy.
     */
    var netWatcher: NetworkChangeWatcher? = null

    /**
     * Reset to null, together with networkDown, each time startSession registers a new watcher.
     */
    @JvmField
    @Volatile
    var lastNetwork: String? = null

    @JvmField
    @Volatile
    var networkDown: Boolean = false

    /** Set when the underlying network changes type; the watch's next check journals a reconnect line and clears it. */
    @JvmField
    @Volatile
    var networkChanged: Boolean = false

    @Volatile
    var updatePending: Boolean = false

    /**
     * The post-update probe that is currently armed. probeAfterUpdate compares it by identity, so
     * clearing or replacing it makes a running probe return without acting.
     */
    @Volatile
    var updateReconnect: UpdateReconnect? = null

    /**
     * The open TUN with the route key it was built for. startSession reuses it when the key
     * matches, and closeTun clears it.
     */
    var tun: EstablishedTun? = null

    @JvmField
    @Volatile
    var serverWatch: ServerWatch? = null

    var serverWatchJob: Job? = null

    /**
     * The outage the server notice currently shows, or null when none is shown; postAutoNoLive
     * declines to post while this is NO_INTERNET or WHITELIST.
     */
    @JvmField
    @Volatile
    var postedOutage: Outage? = null

    @JvmField
    @Volatile
    var autoNoticePosted: Boolean = false

    @JvmField
    @Volatile
    var currentRequest: StartRequest? = null

    /**
     * Bumped by every startSession and teardown, so a value captured earlier no longer matches
     * once the session changes.
     */
    @JvmField
    @Volatile
    var sessionGeneration: Long = 0L

    @JvmField
    @Volatile
    var lastAutoEvent: ServiceEvent? = null

    @JvmField
    @Volatile
    var autoNoticeKey: String? = null

    /**
     * Native session handle, 0 when no session runs; written only under nativeLock's write lock.
     */
    @JvmField
    @Volatile
    var sessionHandle: Long = 0L

    /**
     * Set in onDestroy under sessionLock; startSession throws once it is true.
     */
    @JvmField
    var destroyed: Boolean = false

    @JvmField
    @Volatile
    var sessionId: String? = null

    /**
     * 0 disconnected, 1 connecting, 2 connected, 3 disconnecting, 4 error, as mapped by
     * statusTitle and setState.
     */
    @JvmField
    @Volatile
    var state: Int = 0

    /**
     * Both connect times are cleared at each start and set once on the first move to state 2; the
     * wall-clock value drives the notification chronometer.
     */
    @Volatile
    var connectedElapsed: Long = 0L

    @Volatile
    var connectedWallClock: Long = 0L

    @JvmField
    val nativeCore: NativeBridge = NeonVpnNative.instance

    val tunOpener = TunOpener()

    /**
     * Each scope uses a SupervisorJob, so one failed child coroutine does not cancel the others in
     * that scope.
     */
    val updateScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val watchScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var watchArmed: Boolean = true

    val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val networkListener = ServiceListener(this, 2)

    val recovery: PresenceMonitor by lazy { ServiceSupplier<PresenceMonitor>(this, 7).get() }

    /**
     * The values read here are idle, refreshing, gone and notAnswering; they choose the detail
     * texts of both the auto and server notices.
     */
    @JvmField
    @Volatile
    var serverHealth: String = "idle"

    /**
     * stopNative needs the write lock, and a read hold cannot be upgraded, so stopNative must not
     * run while this thread holds a read lock.
     */
    @JvmField
    val nativeLock = ReentrantReadWriteLock()

    /**
     * Guards start, stop, teardown and the updateReconnect hand-off, so a probe or a stale stop
     * cannot act on a session that replaced its own.
     */
    @JvmField
    val sessionLock = Any()

    @JvmField
    @Volatile
    var stateMessage: String = ""

    /**
     * The -1 connection count matches what parseStatsJson reports when the count is unknown.
     */
    @JvmField
    @Volatile
    var lastStats: TunnelStats = TunnelStats(0L, 0L, 0L, 0L, -1, "")

    @Volatile
    var tunnelName: String = ""

    /**
     * Holds the rate samples and the last posted live text; clearing lastText forces the next live
     * refresh to post.
     */
    val liveState = LiveNotificationState()

    val intents: IntentPair by lazy { ServiceSupplier<IntentPair>(this, 8).get() }

    /** Follows the «Auto» group listings and events that the stats tick polls from the core. */
    val autoGroups: ProxyGroupTracker by lazy { ServiceSupplier<ProxyGroupTracker>(this, 9).get() }

    @JvmField
    val logLines = LogLineBuffer()

    @JvmField
    val listeners = ListenerList(this)

    /** Binders of the registered listeners, and of those that want the connection list. */
    @JvmField
    val subscribers = SubscriptionMeta()

    @JvmField
    val eventReplay = EventReplay()

    @JvmField
    val autoSnapshots = AutoSnapshots()

    val noticeCache: NoticeCache by lazy { NoticeCache(this) }

    val wordsSource: app.presence.NoticeCache by lazy { app.presence.NoticeCache(File(filesDir, "status_notice.json")) }

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    val diagnostics: DaySwitchReporter by lazy { ServiceSupplier<DaySwitchReporter>(this, 11).get() }

    /**
     * Both ticks are rescheduled 1 s and 3 s after each start and removed by teardown and
     * onDestroy.
     */
    @JvmField
    val statsTick = MainTick(this, 0)

    val startupCheck = MainTick(this, 1)

    val binder = ServiceBinder(this)

    /** After an update reconnect: probes the proxy and stops the session if no traffic passes. */
    suspend fun probeAfterUpdate(probe: UpdateReconnect) {
        // The first probe waits 30 seconds so the new session has time to come up.
        delay(30000L)
        val last = RECONNECT_PROBE_DELAYS_MS.size
        // The range is inclusive: attempt 0 runs with no extra pause, and attempts 1 to 3 wait 2,
        // 4 and 8 seconds first.
        for (attempt in 0..last) {
            if (attempt > 0) {
                delay(RECONNECT_PROBE_DELAYS_MS[attempt - 1])
            }
            // A new start, a teardown or onDestroy clears or replaces updateReconnect, which ends
            // this probe without touching the newer session.
            if (updateReconnect !== probe) {
                return
            }
            val handle = probe.handle
            try {
                // Any result other than -2 counts as traffic passing: the probe disarms itself and
                // leaves the session running. A throw counts as one failed attempt.
                if (nativeCore.nativeTestProxyDelay(handle, "PROXY") != -2L) {
                    synchronized(sessionLock) {
                        // Rechecked under the lock because a new session may have replaced the
                        // probe since the unlocked check.
                        if (updateReconnect === probe) {
                            updateReconnect = null
                        }
                    }
                    return
                }
            } catch (e: Throwable) {
                Log.w("NeonVpn", ErrorMessages.describeError("reconnect after update: the probe threw", e))
            }
        }
        // All four attempts failed. The identity check under sessionLock keeps a replaced probe
        // from tearing down a newer session, and because the probe is still pending, teardown with
        // a reason also posts the lost-connection notice.
        synchronized(sessionLock) {
            if (updateReconnect !== probe) {
                return
            }
            Log.w("NeonVpn", "reconnect after update: no traffic, the session is stopped")
            teardown("no traffic after the update")
        }
    }

    fun refreshLiveNotification(stats: TunnelStats) {
        // Only a connected session, state 2, gets the live notification.
        if (state != 2) {
            return
        }
        val now = SystemClock.elapsedRealtime()
        val live = liveState
        val rx = stats.rxBytes
        val tx = stats.txBytes
        val rates: Rates
        // The base sample is the newest one taken five or more seconds ago when one exists. The
        // oldest entry is dropped only while the next one is also that old, and at most 16 samples
        // are kept.
        synchronized(live) {
            live.samples.addLast(RateSample(now, rx, tx))
            while (live.samples.size > 2 && live.samples[1].time <= now - 5000L) {
                live.samples.removeFirst()
            }
            while (live.samples.size > 16) {
                live.samples.removeFirst()
            }
            val first = live.samples.first()
            val span = now - first.time
            // Rates are bytes per second since the base sample. For example, rx rising from
            // 1,000,000 to 1,500,000 over 5000 ms gives 500,000 * 1000 / 5000 = 100,000. A counter
            // that went down yields 0, and a zero span, as on the first sample, gives 0 for both.
            rates = if (span <= 0L) {
                Rates(0L, 0L)
            } else {
                val rxDelta = rx - first.rx
                val txDelta = tx - first.tx
                Rates(
                    (if (rxDelta < 0L) 0L else rxDelta) * 1000 / span,
                    (if (txDelta < 0L) 0L else txDelta) * 1000 / span,
                )
            }
        }
        val words = currentWords()
        val name = tunnelName
        val down = rates.rx
        val up = rates.tx
        val cache = noticeCache
        // A cached live text counts only if fetched within the last hour (3,600,000 ms). It then
        // replaces the rate line as the short text and heads the expanded text.
        val notice: String? = synchronized(cache) {
            val liveJson = cache.liveJson
            if (liveJson != null && cache.clock() - cache.liveFetchedAt < 3600000L) {
                cache.liveText(liveJson)
            } else {
                null
            }
        }
        val title = if (name.isBlank()) "NeonTunnel" else "\u25cf " + name
        val text = notice ?: ("\u2191 " + VpnNotifications.formatBytesPerSecond(up) + " \u00b7 \u2193 " + VpnNotifications.formatBytesPerSecond(down))
        val big = StringBuilder()
        if (notice != null) {
            big.append(notice)
            big.append('\n')
        }
        // Fills the {rate} and {bytes} placeholders of the localized templates, upload line first,
        // then download.
        val bigText = big
            .append(words.up.replace("{rate}", VpnNotifications.formatBytesPerSecond(up))).append("  \u00b7  ")
            .append(words.total.replace("{bytes}", VpnNotifications.formatBytes(tx))).append('\n')
            .append(words.down.replace("{rate}", VpnNotifications.formatBytesPerSecond(down))).append("  \u00b7  ")
            .append(words.total.replace("{bytes}", VpnNotifications.formatBytes(rx)))
            .toString()
        val content = LiveText(title, text, bigText, notice)
        val shown = liveState
        val changed: Boolean
        synchronized(shown) {
            val last = shown.lastText
            // A new text is posted at once when nothing was posted yet or the title or notice
            // changed. A change in rates alone is posted at most once every five seconds, and
            // identical content is never re-posted.
            changed = last == null ||
                content != last && (title != last.title || notice != last.autoLine || now - shown.postedAt >= 5000L)
            if (changed) {
                shown.lastText = content
                shown.postedAt = now
            }
        }
        if (changed) {
            val since = connectedWallClock
            val intents = this.intents
            val open = intents.openApp
            // The when-time and chronometer appear only once setState has recorded the connect
            // time.
            val showWhen = since > 0L
            val builder = NotificationCompat.Builder(this, "vpn_status_v2")
            builder.setSmallIcon(R.drawable.ic_tile)
            builder.setContentTitle(title)
            builder.setContentText(text)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
            builder.setShowWhen(showWhen)
            if (showWhen) {
                builder.setWhen(since)
                builder.setUsesChronometer(true)
            }
            builder.setOngoing(true)
            builder.setOnlyAlertOnce(true)
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
            builder.setContentIntent(open)
            builder.addAction(0, words.disconnect, intents.disconnect)
            builder.addAction(0, words.open, open)
            val notification = builder.build()
            try {
                // lastText was already updated above, so a notify that throws is not retried for
                // the same text.
                getSystemService(NotificationManager::class.java)?.notify(51966, notification)
            } catch (e: Throwable) {
                Log.w("NeonVpn", ErrorMessages.describeError("refreshLiveNotification: notify threw", e))
            }
        }
    }

    /**
     * Records the event for later replay, files errors with the diagnostics log, then sends the
     * original event to every bound listener.
     */
    fun publish(event: ServiceEvent) {
        var stored = event
        // Kind 5 snapshots over 100,000 characters are neither stored nor broadcast.
        if (event.state == 5 && event.message.length > 100000) {
            Log.w("NeonVpn", "\u00ab\u0410\u0432\u0442\u043e\u00bb snapshot dropped: " + event.message.length + " chars")
            return
        }
        when (event.state) {
            // Kind 5 keeps only the latest snapshot; kind 6 keeps a history capped at 64, dropping
            // the oldest.
            5 -> {
                val json = event.message
                synchronized(autoSnapshots) {
                    autoSnapshots.latest = json
                }
            }
            6 -> {
                val json = event.message
                synchronized(autoSnapshots) {
                    if (autoSnapshots.history.size >= 64) {
                        autoSnapshots.history.removeFirst()
                    }
                    autoSnapshots.history.addLast(json)
                }
            }
            else -> synchronized(eventReplay) {
                // Only the newest kind 2 stats event is kept for replay. When it has a connection
                // list, a copy built with ConnectionsJsonUtils.clearConnectionsJson is stored
                // instead, while the broadcast below still carries the event as received.
                if (event.state == 2) {
                    val stats = event.traffic
                    if (stats != null && stats.connectionsJson.length != 0) {
                        stored = ServiceEvent(2, null, 0L, ConnectionsJsonUtils.clearConnectionsJson(stats), "", "", "")
                    }
                    eventReplay.lastStats = stored
                } else if (event.state != 4 && event.state != 5 && event.state != 6 && event.state != 7) {
                    if (eventReplay.history.size >= 64) {
                        eventReplay.history.removeFirst()
                    }
                    eventReplay.history.addLast(event)
                }
            }
        }
        // An error is the message of a kind 0 status whose state is 4, or of any kind 3 event. Its
        // source is chosen by substring, so a message containing "tun stack died" is filed as
        // tun_death.
        val error: String? = when (event.state) {
            0 -> event.tunnelState?.takeIf { it.state == 4 }?.errorMessage
            3 -> event.name
            else -> null
        }
        val report = if (error != null) {
            val source = if (error.contains("tun stack died")) {
                "tun_death"
            } else if (error.contains("inbound listener died")) {
                "inbound_death"
            } else {
                "runtime"
            }
            Pair(source, error)
        } else {
            null
        }
        if (report != null) {
            val source = report.first
            val message = report.second
            val log = diagnostics
            // Every value goes through JSONObject.quote and the message is cut to its first 2000
            // characters. The write is posted to the diagnostics queue rather than done on this
            // thread.
            val line = "{\"t\":\"error\",\"source\":" + JSONObject.quote(source) + ",\"errorClass\":" +
                JSONObject.quote("ConnectFailed") + ",\"message\":" + JSONObject.quote(message.take(2000)) +
                ",\"day\":" + JSONObject.quote(log.daySource.invoke() as String) + "}"
            log.sink.invoke(DeferredAction(1, log, line))
        }
        // The lock keeps broadcasts from overlapping, and each beginBroadcast is matched by
        // finishBroadcast. An event too large for one binder transaction is logged with its
        // largest text length and skipped only for that listener.
        synchronized(listeners) {
            val count = listeners.beginBroadcast()
            for (i in 0 until count) {
                try {
                    listeners.getBroadcastItem(i).onEvent(event)
                } catch (e: TransactionTooLargeException) {
                    Log.w(
                        "NeonVpn",
                        "event too large for the binder: kind=" + event.state + " size=" +
                            Math.max(event.message.length, Math.max(event.detail.length, event.name.length)),
                    )
                } catch (e: RemoteException) {
                    // a dead listener is skipped
                }
            }
            listeners.finishBroadcast()
        }
    }

    /**
     * The flags are cleared first, so the notice counts as gone even if cancel throws.
     */
    fun cancelAutoNotice() {
        autoNoticePosted = false
        autoNoticeKey = null
        try {
            getSystemService(NotificationManager::class.java)?.cancel(51968)
        } catch (e: Throwable) {
            Log.w("NeonVpn", ErrorMessages.describeError("auto no-live: cancel threw", e))
        }
    }

    /**
     * Clearing postedOutage lets postAutoNoLive post again.
     */
    fun cancelServerNotice() {
        postedOutage = null
        try {
            getSystemService(NotificationManager::class.java)?.cancel(51969)
        } catch (e: Throwable) {
            Log.w("NeonVpn", ErrorMessages.describeError("server watch: cancel threw", e))
        }
    }

    /**
     * tun is cleared before closing, so a second call, or a close that throws, leaves no stale TUN
     * behind.
     */
    fun closeTun() {
        val current = tun ?: return
        tun = null
        try {
            current.tun.tunFd.close()
        } catch (e: Throwable) {
            Log.w("NeonVpn", ErrorMessages.describeError("closing the TUN failed", e))
        }
    }

    /**
     * Empties every cached notice text and seen key, then removes the auto notice that relied on
     * them.
     */
    fun clearNoticeCache() {
        val cache = noticeCache
        synchronized(cache) {
            cache.liveJson = null
            cache.liveFetchedAt = 0L
            cache.autoJson = null
            cache.autoFetchedAt = 0L
            cache.lastKey = null
            cache.seenKeys.clear()
        }
        cancelAutoNotice()
    }

    /**
     * Ends the native session and per-session state but leaves the TUN and currentRequest alone,
     * which lets startSession keep a matching TUN.
     */
    fun resetSession() {
        stopNative()
        synchronized(eventReplay) {
            eventReplay.lastStats = null
        }
        autoSnapshots.clear()
        lastAutoEvent = null
        autoGroups.reset()
        clearNoticeCache()
        stopServerWatch()
    }

    /**
     * Cancels the watch coroutine and removes its notice; the watch reference is dropped first.
     */
    fun stopServerWatch() {
        serverWatch = null
        serverWatchJob?.cancel()
        serverWatchJob = null
        cancelServerNotice()
    }

    /**
     * Posts only when the sidecar gives non-empty allDown, refresh and channel texts; empty
     * refreshing or notHelped texts become null.
     */
    fun postAutoNoLive(key: String) {
        val cache = noticeCache
        val texts: AutoNoticeTexts? = synchronized(cache) {
            val sidecar = cache.autoSidecar()
            if (sidecar != null) {
                val allDown = sidecar.optString("allDown", "")
                val refresh = sidecar.optString("refresh", "")
                val channel = sidecar.optString("channel", "")
                if (allDown.length != 0 && refresh.length != 0 && channel.length != 0) {
                    val refreshing = sidecar.optString("refreshing", "")
                    val notHelped = sidecar.optString("notHelped", "")
                    AutoNoticeTexts(
                        allDown,
                        refresh,
                        channel,
                        if (refreshing.length == 0) null else refreshing,
                        if (notHelped.length == 0) null else notHelped,
                    )
                } else {
                    null
                }
            } else {
                null
            }
        }
        if (texts == null) {
            Log.i("NeonVpn", "auto no-live $key: no sidecar, not posted")
            return
        }
        val outage = postedOutage
        // A NO_INTERNET or WHITELIST outage already on screen means the network is at fault, so
        // the auto notice is withheld.
        if (outage != Outage.NO_INTERNET && outage != Outage.WHITELIST) {
            try {
                val manager = getSystemService(NotificationManager::class.java)
                if (manager != null) {
                    manager.createNotificationChannel(NotificationChannel("auto_v1", texts.channel, NotificationManager.IMPORTANCE_DEFAULT))
                    val health = serverHealth
                    // The extra line follows serverHealth: refreshing and notAnswering pick their
                    // texts, and other values give none.
                    val detail = if (health == "refreshing") {
                        texts.refreshing
                    } else if (health == "notAnswering") {
                        texts.notHelped
                    } else {
                        null
                    }
                    manager.notify(51968, VpnNotifications.createAutoNotification(this, texts.title, detail, texts.action))
                    autoNoticePosted = true
                    autoNoticeKey = key
                    // Posting the auto notice removes the server notice, so this path never leaves
                    // both on screen.
                    cancelServerNotice()
                    Log.i("NeonVpn", "auto no-live $key: posted")
                }
            } catch (e: Throwable) {
                Log.w("NeonVpn", ErrorMessages.describeError("auto no-live: notify threw", e))
            }
            return
        }
        Log.i("NeonVpn", "auto no-live $key: the network is at fault ($outage), not posted")
    }

    /**
     * Texts come from server_notice.json in filesDir. A missing, unreadable or invalid file, or
     * any blank value among the KEYS, falls back to ServerNoticeTexts.DEFAULT as a whole rather
     * than mixing texts.
     */
    fun postServerNotice(outage: Outage) {
        val dir = filesDir
        val raw: String? = try {
            val file = File(dir, "server_notice.json").takeIf { it.exists() }
            file?.readText(Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
        val texts: ServerNoticeTexts = if (raw != null && !raw.isBlank()) {
            val json = try {
                JSONObject(raw)
            } catch (e: Exception) {
                null
            }
            if (json == null) {
                ServerNoticeTexts.DEFAULT
            } else {
                val values = ServerNoticeTexts.KEYS.map { json.optString(it, "") }
                if (values.any { it.isBlank() }) {
                    ServerNoticeTexts.DEFAULT
                } else {
                    // Values are passed by position in KEYS order, so KEYS and the constructor's
                    // parameter order must match.
                    ServerNoticeTexts(
                        values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                        values[7], values[8], values[9], values[10], values[11], values[12],
                    )
                }
            }
        } else {
            ServerNoticeTexts.DEFAULT
        }
        val noInternet = outage == Outage.NO_INTERNET
        try {
            val whitelist = outage == Outage.WHITELIST
            val manager = getSystemService(NotificationManager::class.java)
            if (manager != null) {
                manager.createNotificationChannel(NotificationChannel("server_v1", texts.channel, NotificationManager.IMPORTANCE_DEFAULT))
                val title = if (noInternet) {
                    texts.noInternetTitle
                } else if (whitelist) {
                    texts.whitelistTitle
                } else {
                    texts.title
                }
                // NO_INTERNET and WHITELIST override serverHealth. Otherwise the body follows
                // serverHealth, and notAnswering has its own text for tunnel ids that start with
                // "auto-".
                val body = if (noInternet) {
                    texts.noInternetText
                } else if (whitelist) {
                    texts.whitelistText
                } else if (serverHealth == "refreshing") {
                    texts.refreshingText
                } else if (serverHealth == "gone") {
                    texts.goneText
                } else if (serverHealth == "notAnswering") {
                    val tunnelId = currentRequest?.payload
                    if (tunnelId != null && tunnelId.startsWith("auto-")) {
                        texts.autoNotHelpedText
                    } else {
                        texts.notHelpedText
                    }
                } else {
                    texts.text
                }
                // The recover action is offered only while the server is notAnswering and the
                // outage is not NO_INTERNET.
                val recoverAction = if (noInternet || serverHealth != "notAnswering") null else texts.refresh
                manager.notify(51969, VpnNotifications.createServerNotification(this, title, body, texts.open, recoverAction))
                // postedOutage records what is shown so postAutoNoLive can defer to a network-side
                // outage; such an outage also removes any auto notice.
                postedOutage = outage
                if (noInternet || whitelist) {
                    cancelAutoNotice()
                }
                Log.i("NeonVpn", "server watch: posted ($outage)")
            }
        } catch (e: Throwable) {
            Log.w("NeonVpn", ErrorMessages.describeError("server watch: notify threw", e))
        }
    }

    /**
     * Starts or replaces the session and returns its new id. Errors from opening the TUN,
     * duplicating its descriptor or nativeStart propagate after the TUN is closed.
     */
    fun startSession(request: StartRequest, recovering: Boolean): String {
        if (destroyed) {
            throw NeonVpnException("Internal", "service destroyed")
        }
        try {
            nativeCore.nativeRecoveryNoteStart(request.payload ?: "", recovering)
        } catch (e: Throwable) {
            Log.w("NeonVpn", ErrorMessages.describeError("server recovery: a native call threw", e))
        }
        if (!recovering) {
            recovery.reset()
        }
        serverHealth = "idle"
        currentRequest = request
        // A start cancels any pending post-update probe; onStartCommand arms a fresh one after
        // this returns when needed.
        sessionGeneration += 1L
        val pending = updateReconnect
        if (pending != null) {
            updateReconnect = null
            pending.job?.cancel()
        }
        Log.i(
            "NeonVpn",
            "startSession: yaml-len=" + request.config.length + ", preset-len=" + request.name.length,
        )
        // The request is written to a temp file, synced to disk and moved over
        // last_start_request.json atomically, so a crash leaves either the old or the new file
        // whole. A failure only deletes the temp file and is logged, and the start goes on.
        val tmp = File(filesDir, "last_start_request.json.tmp")
        try {
            val json = JSONObject()
                .put("configYaml", request.config)
                .put("presetWrapperYaml", request.name)
                .put("bypassPackages", JSONArray(request.excluded.asList()))
                .put("tunnelId", request.payload)
            FileOutputStream(tmp).use { stream ->
                stream.write(json.toString().toByteArray(Charsets.UTF_8))
                stream.fd.sync()
            }
            Files.move(
                tmp.toPath(),
                File(filesDir, "last_start_request.json").toPath(),
                StandardCopyOption.ATOMIC_MOVE,
            )
        } catch (e: Throwable) {
            tmp.delete()
            Log.w("NeonVpn", ErrorMessages.describeError("persistLastRequest failed", e))
        }
        var name = ""
        try {
            val file = File(applicationContext.filesDir, "current_tunnel_name.txt")
            if (file.exists()) {
                name = file.readText(Charsets.UTF_8).trim()
            }
        } catch (e: Throwable) {
            // without a saved name the notification shows the default title
        }
        tunnelName = name
        connectedElapsed = 0L
        connectedWallClock = 0L
        // Clearing the last text and the samples makes the first live refresh of this session post
        // at once, with rates starting from zero.
        val live = liveState
        synchronized(live) {
            live.lastText = null
            live.samples.clear()
        }
        setState(1, "")
        // One /32 address, default IPv4 and IPv6 routes and a single DNS server send all traffic
        // of the routed apps into the TUN, with an MTU of 1380.
        val builder = Builder()
            .setSession("NeonTunnel")
            .setMtu(1380)
            .addAddress("10.0.0.2", 32)
            .addRoute("0.0.0.0", 0)
            .addRoute("::", 0)
            .addDnsServer("10.0.0.1")
        // Sorted sets give a stable order, so the same app lists produce an equal RouteKey and the
        // running TUN can be reused.
        val allowedApps = sortedSetOf<String>()
        val disallowedApps = sortedSetOf<String>()
        try {
            // Each RouteAdder gets the builder and the set that ends up in the RouteKey. A failure
            // is logged and the connect continues with whatever was applied.
            val (mode, apps) = AppRoutingConfig(applicationContext, false).load()
            val notes = PackageSelection.buildPlan(
                mode,
                apps,
                request.excluded.asList(),
                packageName,
                RouteAdder(builder, allowedApps, 1),
                RouteAdder(builder, disallowedApps, 0),
            ).toLogLines()
            for (note in notes) {
                if (note.warn) {
                    Log.w("NeonVpn", note.text)
                    continue
                }
                Log.i("NeonVpn", note.text)
            }
        } catch (e: Throwable) {
            Log.w(
                "NeonVpn",
                ErrorMessages.describeError("per-app routing apply failed (connecting; the app list may be partly applied)", e),
            )
        }
        // The core is given the active network's handle only when that network is not itself a
        // VPN.
        try {
            val connectivity = getSystemService(ConnectivityManager::class.java)
            if (connectivity != null) {
                val active = connectivity.activeNetwork
                if (active != null) {
                    val capabilities = connectivity.getNetworkCapabilities(active)
                    if (capabilities != null) {
                        if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            nativeCore.nativeOnNetworkChange(0L, active.networkHandle)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Log.w("NeonVpn", ErrorMessages.describeError("seeding the core's network failed", e))
        }
        val key = RouteKey(allowedApps.toList(), disallowedApps.toList())
        val current = tun
        // With the same route key, only the old native session is stopped and the TUN stays.
        // Otherwise the new TUN is opened first, and the finally block then stops the old session
        // and closes the old TUN whether or not the open succeeded, so a failed open leaves no TUN
        // and the exception propagates.
        if (current != null && current.key == key) {
            resetSession()
            Log.i("NeonVpn", "the running session's TUN carries this one")
        } else {
            val opened = try {
                tunOpener.open(builder)
            } finally {
                resetSession()
                closeTun()
            }
            tun = EstablishedTun(opened, key)
            Log.i("NeonVpn", "VpnService.Builder.establish(): a new TUN")
        }
        val fd: Int
        try {
            // After detachFd, the native core owns a duplicate descriptor while tun keeps the
            // original; a failure closes the TUN and rethrows.
            fd = tun!!.tun.tunFd.dup().detachFd()
        } catch (e: Throwable) {
            closeTun()
            throw e
        }
        val handle = try {
            nativeCore.nativeStart(fd, request.config, request.name, this, this)
        } catch (e: Throwable) {
            closeTun()
            throw e
        }
        // A 0 handle means no session was created, so it fails the start just as a throw would.
        if (handle == 0L) {
            closeTun()
            throw NeonVpnException("Internal", "nativeStart returned 0")
        }
        // Written under the write lock so readers holding nativeLock's read lock never see the
        // handle change under them.
        nativeLock.write {
            sessionHandle = handle
        }
        sessionId = UUID.randomUUID().toString()
        setState(2, "")
        // removeCallbacks comes first so a restart never leaves two pending startup checks or
        // stats ticks.
        mainHandler.removeCallbacks(startupCheck)
        mainHandler.postDelayed(startupCheck, 3000L)
        mainHandler.removeCallbacks(statsTick)
        mainHandler.postDelayed(statsTick, 1000L)
        // The session probes are bound to this handle, so they keep referring to this session.
        val started = sessionHandle
        stopServerWatch()
        watchArmed = true
        // watchRef is filled after construction because some hooks given to ServerWatch take the
        // ref rather than the watch; the coroutine also reads the watch through it.
        val watchRef = Ref.ObjectRef<ServerWatch>()
        val watch = ServerWatch(
            { SystemClock.elapsedRealtime() },
            ServerWatchCoroutine(this, started, null, 1) as suspend () -> Boolean,
            ServerWatchCoroutine(this, started, null, 2) as suspend () -> NoticeCategory?,
            VpnTask(0, this) as (Boolean, NoticeCategory?) -> Boolean,
            OutageHandler(this, watchRef, 0) as (Outage?) -> Unit,
            ServiceSupplier<Any?>(this, 0) as () -> Boolean,
            ServiceSupplier<Any?>(this, 1) as () -> Boolean,
            ServiceSupplier<Any?>(this, 2) as () -> Boolean,
            OutageHandler(this, watchRef, 1) as (Outage) -> Unit,
            DeferredAction(0, this, watchRef) as () -> Unit,
            VpnTask(1, this) as (Boolean, Long) -> Unit,
            ServerWatchCoroutine(this, started, null, 0) as suspend () -> TrafficVerdict,
            VpnTask(2, this) as (Boolean, Boolean) -> Unit,
        )
        watchRef.element = watch
        serverWatch = watch
        serverWatchJob = watchScope.launch { watchRef.element.monitor() }
        // The previous watcher is stopped and the remembered network and down flag are reset
        // before a new watcher is registered.
        netWatcher?.stop()
        lastNetwork = null
        networkDown = false
        val watcher = NetworkChangeWatcher(this, ServiceListener(this, 0))
        val connectivity = watcher.connectivity
        if (connectivity == null) {
            Log.w("NeonVpn.NetWatcher", "ConnectivityManager unavailable; watcher disabled")
        } else if (!watcher.watching) {
            val handler = watcher.handler
            val callback = watcher.callback
            // API 31 and later use registerBestMatchingNetworkCallback. API 28 to 30 use
            // requestNetwork and fall back to the default-network callback if it throws
            // SecurityException, and older versions use the default-network callback.
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 31) {
                connectivity.registerBestMatchingNetworkCallback(NetworkChangeWatcher.vpnFilter.value as NetworkRequest, callback, handler)
            } else if (sdk >= 28) {
                try {
                    connectivity.requestNetwork(NetworkChangeWatcher.vpnFilter.value as NetworkRequest, callback, handler)
                } catch (e: SecurityException) {
                    Log.w(
                        "NeonVpn.NetWatcher",
                        ErrorMessages.describeError("requestNetwork refused; falling back to the default network", e),
                    )
                    connectivity.registerDefaultNetworkCallback(callback, handler)
                }
            } else {
                connectivity.registerDefaultNetworkCallback(callback, handler)
            }
            watcher.watching = true
            Log.i("NeonVpn.NetWatcher", "NetworkChangeWatcher started")
        }
        netWatcher = watcher
        return sessionId!!
    }

    /**
     * A bind with the android.net.VpnService action gets VpnService's own binder; every other bind
     * gets ServiceBinder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        if (intent?.action == SERVICE_INTERFACE) {
            return super.onBind(intent)
        }
        return binder
    }

    /**
     * Prepares the native core before any session. It reads NeonVpnNative.loader.value before any
     * native call and builds the notification channel via currentWords. Then it sets the log level
     * and both data directories and installs the log callback; a failing directory call is only
     * logged.
     */
    override fun onCreate() {
        super.onCreate()
        val core = nativeCore
        NeonVpnNative.loader.value
        currentWords()
        core.nativeInitLogging("warn")
        try {
            val path = applicationContext.filesDir?.absolutePath
            if (path != null && path.length != 0) {
                core.nativeSetAppDataDir(path)
            } else {
                Log.w("NeonVpn", "filesDir unavailable; state_dir override skipped")
            }
        } catch (e: Throwable) {
            Log.w("NeonVpn", ErrorMessages.describeError("nativeSetAppDataDir threw", e))
        }
        try {
            val path = File(applicationContext.dataDir, "app_flutter").absolutePath
            core.nativeSetUiStateDir(path)
        } catch (e: Throwable) {
            Log.w("NeonVpn", ErrorMessages.describeError("nativeSetUiStateDir threw", e))
        }
        core.nativeInstallLogCallback(this)
        Log.i("NeonVpn", "NeonVpnService :vpn process onCreate")
    }

    /**
     * Runs the teardown steps under sessionLock and marks the service destroyed first, so a start
     * that gets the lock afterwards throws instead of starting. Unlike teardown, it changes no
     * state, tile or foreground notification.
     */
    override fun onDestroy() {
        Log.i("NeonVpn", "NeonVpnService onDestroy")
        synchronized(sessionLock) {
            destroyed = true
            val pending = updateReconnect
            if (pending != null) {
                updateReconnect = null
                pending.job?.cancel()
            }
            mainHandler.removeCallbacks(startupCheck)
            mainHandler.removeCallbacks(statsTick)
            netWatcher?.stop()
            netWatcher = null
            try {
                nativeCore.nativeClearLogCallback()
            } catch (e: Throwable) {
                // the service goes away either way
            }
            listeners.kill()
            stopNative()
            closeTun()
            synchronized(eventReplay) {
                eventReplay.lastStats = null
            }
            autoSnapshots.clear()
            lastAutoEvent = null
            autoGroups.reset()
            recovery.reset()
            clearNoticeCache()
            stopServerWatch()
        }
        super.onDestroy()
    }

    /**
     * Hands each line to the main thread through mainHandler rather than handling it on the
     * calling thread.
     */
    fun onLogLine(line: String) {
        mainHandler.post(MainThreadTask(21, this, line))
    }

    /**
     * A non-empty reason makes teardown end in the error state 4 with this message.
     */
    override fun onRevoke() {
        Log.i("NeonVpn", "VPN revoked")
        stop("VPN turned off by Android or another VPN app")
    }

    /**
     * Every path returns START_NOT_STICKY, so the system does not restart the service after
     * killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "com.quavirex.neon_wg_client.vpn.DISCONNECT") {
            Log.i("NeonVpn", "Disconnect action from notification")
            // stop() with no reason ends in state 0, not the error state.
            stop()
            return START_NOT_STICKY
        }
        if (intent?.action == "com.quavirex.neon_wg_client.vpn.RECOVER") {
            Log.i("NeonVpn", "server recovery: the notification asks for a run")
            recovery.scheduleConnect(-1, true)
            return START_NOT_STICKY
        }
        if (intent?.action == "com.quavirex.neon_wg_client.vpn.RECONNECT_LAST") {
            val afterUpdate = intent.getBooleanExtra("com.quavirex.neon_wg_client.vpn.AFTER_UPDATE", false)
            // The foreground notification goes up before the session starts; with no running
            // session its title shows connecting.
            val notification = VpnNotifications.createStatusNotification(
                this,
                statusTitle(if (sessionHandle != 0L) state else 1, currentWords()),
                currentWords(),
                intents,
            )
            val live = liveState
            synchronized(live) {
                live.lastText = null
            }
            startForeground(51966, notification)
            val saved = ConfigParser.readLastRequest(filesDir, true)
            // A fresh start happens unless this is an after-update request and a session already
            // runs; that case leaves the running session alone.
            synchronized(sessionLock) {
                if (!afterUpdate || sessionHandle == 0L) {
                    // With nothing saved and nothing running, the service stops itself and, after
                    // an update, tells the user the connection was lost.
                    if (saved == null) {
                        Log.w("NeonVpn", "reconnect-last: no persisted session")
                        if (sessionHandle == 0L) {
                            stopForeground(STOP_FOREGROUND_REMOVE)
                            stopSelf()
                            if (afterUpdate) {
                                UpdateNotifier.postUpdateNotification(this)
                            }
                        }
                        return START_NOT_STICKY
                    }
                    try {
                        startSession(saved, false)
                    } catch (e: Throwable) {
                        Log.w("NeonVpn", ErrorMessages.describeError("reconnect-last failed", e))
                        // teardown with the error message ends in state 4 and stops the service.
                        teardown(e.message ?: "reconnect failed")
                        if (afterUpdate) {
                            UpdateNotifier.postUpdateNotification(this)
                        }
                        return START_NOT_STICKY
                    }
                    // After an update, the probe is bound to the handle of the session just
                    // started; onDestroy, teardown and a later start cancel it.
                    if (afterUpdate) {
                        val probe = UpdateReconnect(sessionHandle)
                        updateReconnect = probe
                        probe.job = updateScope.launch { probeAfterUpdate(probe) }
                    }
                    return START_NOT_STICKY
                }
                Log.i("NeonVpn", "reconnect after update: a session already runs, left alone")
            }
            return START_NOT_STICKY
        }
        // Any other start, including a null intent, only re-posts the status notification for the
        // current state and forgets the last live text.
        val notification = VpnNotifications.createStatusNotification(this, statusTitle(state, currentWords()), currentWords(), intents)
        val live = liveState
        synchronized(live) {
            live.lastText = null
        }
        startForeground(51966, notification)
        return START_NOT_STICKY
    }

    /**
     * The error title fills {message} from stateMessage, not from an argument: with stateMessage
     * "timeout" and the template "Error: {message}" it gives "Error: timeout".
     */
    fun statusTitle(state: Int, words: NotificationWords): String =
        when (state) {
            1 -> words.connecting
            2 -> words.connected
            3 -> words.disconnecting
            4 -> words.error.replace("{message}", stateMessage)
            else -> words.disconnected
        }

    /**
     * Rebuilds the status channel only when the words differ from appliedWords. The older
     * vpn_status channel is deleted, and vpn_status_v2 is created with importance 3 and no badge,
     * sound or vibration, under the current name and description.
     */
    fun currentWords(): NotificationWords {
        val words = wordsSource.current()
        if (words != appliedWords) {
            val manager = getSystemService(NotificationManager::class.java)
            if (manager != null) {
                try {
                    manager.deleteNotificationChannel("vpn_status")
                } catch (e: Throwable) {
                    // the old channel may already be gone
                }
                val channel = NotificationChannel("vpn_status_v2", words.channel, NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = words.channelDescription
                channel.setShowBadge(false)
                channel.setSound(null, null)
                channel.enableVibration(false)
                manager.createNotificationChannel(channel)
            }
            appliedWords = words
        }
        return words
    }

    /**
     * ReentrantReadWriteLock cannot upgrade a read hold to the write lock, so calling this under a
     * read hold would block forever; the check fails fast instead. The handle is zeroed under the
     * same lock before nativeStop, so each handle is stopped once.
     */
    fun stopNative() {
        check(nativeLock.readHoldCount == 0) { "stopNative under a read hold" }
        nativeLock.write {
            val handle = sessionHandle
            sessionHandle = 0L
            if (handle != 0L) {
                nativeCore.nativeStop(handle)
            }
        }
    }

    /** Stops the session; with [handle] set, only if that session is still the running one. */
    fun stop(reason: String = "", handle: Long? = null) {
        synchronized(sessionLock) {
            if (handle == null || sessionHandle == handle) {
                teardown(reason)
                return
            }
            Log.i("NeonVpn", "stop skipped: its session was already replaced")
        }
    }

    /**
     * Steps run in this order: cancel the pending probe and both timers, stop the network watcher,
     * end the native session, close the TUN, clear per-session state, set the state, then leave
     * the foreground and stop. Callers here hold sessionLock. The lost-connection notice appears
     * only when a post-update probe was pending and a reason was given, as when probeAfterUpdate
     * gives up.
     */
    fun teardown(reason: String) {
        currentRequest = null
        sessionGeneration += 1L
        val pending = updateReconnect
        if (pending != null) {
            updateReconnect = null
            pending.job?.cancel()
        }
        mainHandler.removeCallbacks(startupCheck)
        mainHandler.removeCallbacks(statsTick)
        netWatcher?.stop()
        netWatcher = null
        stopNative()
        closeTun()
        synchronized(eventReplay) {
            eventReplay.lastStats = null
        }
        autoSnapshots.clear()
        lastAutoEvent = null
        autoGroups.reset()
        recovery.reset()
        serverHealth = "idle"
        clearNoticeCache()
        stopServerWatch()
        sessionId = null
        // A non-empty reason ends in state 4 with that message, and an empty one in state 0.
        if (reason.length > 0) {
            setState(4, reason)
        } else {
            setState(0, "")
        }
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        if (pending != null && reason.length > 0) {
            UpdateNotifier.postUpdateNotification(this)
        }
    }

    fun setState(state: Int, message: String) {
        this.state = state
        this.stateMessage = message
        // Set only on the first move to state 2 after startSession cleared them, so the
        // chronometer counts from the original connect.
        if (state == 2 && connectedElapsed == 0L) {
            connectedElapsed = SystemClock.elapsedRealtime()
            connectedWallClock = System.currentTimeMillis()
        }
        try {
            NeonTunnelTile.publishState(
                applicationContext,
                when (state) {
                    1 -> "CONNECTING"
                    2 -> "CONNECTED"
                    3 -> "DISCONNECTING"
                    4 -> "ERROR"
                    else -> "DISCONNECTED"
                },
                tunnelName,
            )
        } catch (e: Throwable) {
            Log.w("NeonVpn", ErrorMessages.describeError("tile publishState threw", e))
        }
        // Every state change is published as a kind 0 event, which publish files as an error
        // report when the state is 4.
        publish(ServiceEvent(0, TunnelState(state, message), 0L, null, "", "", ""))
        val words = currentWords()
        val notification = VpnNotifications.createStatusNotification(this, statusTitle(state, words), words, intents)
        // Clearing lastText makes the next live refresh post at once instead of waiting out the
        // five-second throttle.
        val live = liveState
        synchronized(live) {
            live.lastText = null
        }
        try {
            startForeground(51966, notification)
        } catch (e: IllegalStateException) {
            // the foreground start may be refused at this moment
        }
    }
}
