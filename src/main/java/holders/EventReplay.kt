package holders

import app.vpn.TunnelStatus

/**
 * What a new listener is replayed on registering: the recent events (at most 64, oldest first)
 * and the newest stats event. Guarded by this object's monitor.
 */
class EventReplay {
    @JvmField
    var lastStats: TunnelStatus? = null

    @JvmField
    val history = ArrayDeque<TunnelStatus>()
}
