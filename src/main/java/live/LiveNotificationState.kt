package live

import app.presence.LiveText
import vpncore.RateSample

/**
 * The rate samples and the live status text last posted, with when it was posted. Guarded by this
 * object's monitor.
 */
class LiveNotificationState {
    val samples = ArrayDeque<RateSample>()

    var lastText: LiveText? = null

    var postedAt = 0L
}
