package app.vpn.support

import kotlinx.coroutines.delay

/**
 * Checks [block] up to [attempts] times, [delayMs] apart, and answers whether it came true.
 */
suspend fun retryEvery(attempts: Int, delayMs: Long, block: () -> Boolean): Boolean {
    for (attempt in 1..attempts) {
        if (block()) return true
        if (attempt < attempts) delay(delayMs)
    }
    return false
}
