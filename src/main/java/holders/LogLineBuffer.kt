package holders

/** The core's most recent log lines in the :vpn process, at most 200, oldest first. */
class LogLineBuffer {
    val lines = ArrayDeque<String>()

    @Synchronized
    fun add(line: String) {
        if (lines.size >= 200) {
            lines.removeFirst()
        }
        lines.addLast(line)
    }
}
