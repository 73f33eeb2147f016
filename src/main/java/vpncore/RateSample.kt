package vpncore

/** Traffic counters read at [time] (elapsedRealtime ms), the base of the notification's rates. */
class RateSample(val time: Long, val rx: Long, val tx: Long)
