package vpncore

import android.os.SystemClock
import com.quavirex.neon_wg_client.vpn.NeonVpnService
import java.io.File
import org.json.JSONObject

/**
 * The service's notice texts for the running session: the live line shown in the status
 * notification and the «Auto» sidecar texts read from auto_notice.json. Callers hold this
 * object's monitor; the service clears everything at teardown.
 */
class NoticeCache(private val service: NeonVpnService) {
    var liveJson: String? = null

    var liveFetchedAt = 0L

    var autoJson: String? = null

    var autoFetchedAt = 0L

    var lastKey: String? = null

    val seenKeys = HashSet<String>()

    fun clock(): Long = SystemClock.elapsedRealtime()

    /** The "text" of a live notice, or null when it has none or does not parse. */
    fun liveText(json: String): String? =
        try {
            JSONObject(json).optString("text", "").ifEmpty { null }
        } catch (e: Exception) {
            null
        }

    /** auto_notice.json as the app last wrote it, or null when missing or unreadable. */
    fun autoSidecar(): JSONObject? {
        val file = File(service.filesDir, "auto_notice.json")
        val text = try {
            if (file.exists()) file.readText(Charsets.UTF_8) else null
        } catch (e: Exception) {
            null
        }
        if (text != autoJson) {
            autoJson = text
            autoFetchedAt = clock()
        }
        return try {
            text?.let { JSONObject(it) }
        } catch (e: Exception) {
            null
        }
    }
}
