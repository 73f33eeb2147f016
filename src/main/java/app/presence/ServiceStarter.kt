package app.presence

import com.quavirex.neon_wg_client.vpn.NeonVpnService
import update.UpdateReconnect

class ServiceStarter(
    private val service: NeonVpnService,
    private val probe: UpdateReconnect,
) {
    suspend fun start() {
        // Only forwards the armed probe to the service.
        service.probeAfterUpdate(probe)
    }
}
