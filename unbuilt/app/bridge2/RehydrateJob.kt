/*
 * Passes the result of activity.holder.probeSession() to cb.c; any throwable goes to cb.b instead,
 * with code "Rehydrate" and its message or "unknown".
 */
package app.bridge2

import com.quavirex.neon_wg_client.MainActivity

class RehydrateJob(
    private val cb: A2.o_2,
    private val activity: MainActivity,
) {
    suspend fun run() {
        try {
            cb.c(activity.holder.probeSession())
        } catch (e: Throwable) { cb.b("Rehydrate", e.message ?: "unknown", null) }
    }
}
