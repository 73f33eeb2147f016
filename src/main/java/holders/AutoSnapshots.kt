package holders

/**
 * The «Auto» snapshots a new listener is given on registering: the latest kind 5 snapshot and the
 * kind 6 history, at most 64 entries, oldest first. Guarded by this object's monitor.
 */
class AutoSnapshots {
    @JvmField
    var latest: String? = null

    @JvmField
    val history = ArrayDeque<String>()

    @Synchronized
    fun clear() {
        latest = null
        history.clear()
    }
}
