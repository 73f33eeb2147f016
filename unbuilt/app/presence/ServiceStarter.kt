/*
 * Restarts the VPN service with the given configuration through its static reconnectAfterUpdate
 * call.
 */
package app.presence

import com.quavirex.neon_wg_client.vpn.NeonVpnService
import config.VpnConfig

class ServiceStarter(
    private val service: NeonVpnService,
    private val config: VpnConfig,
) {
    suspend fun start() {
        NeonVpnService.reconnectAfterUpdate(service, config)
    }
}
