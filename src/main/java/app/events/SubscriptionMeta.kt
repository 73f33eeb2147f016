package app.events

import android.os.IBinder

/**
 * The listener binders registered through code 3 ([first]) and, among them, those that asked for
 * the connection list through code 18 ([second]). Guarded by this object's monitor.
 */
class SubscriptionMeta {
    @JvmField
    val first = HashSet<IBinder>()

    @JvmField
    val second = HashSet<IBinder>()

    @Synchronized
    fun unsubscribe(binder: IBinder) {
        first.remove(binder)
        second.remove(binder)
    }
}
