package tun

import android.net.VpnService
import app.presence.TunnelDescriptor
import com.quavirex.neon_wg_client.vpn.NeonVpnException

/** Opens the TUN the builder describes. */
class TunOpener {
    /** establish() gives null when the app is not (or no longer) prepared as the VPN. */
    fun open(builder: VpnService.Builder): TunnelDescriptor {
        val fd = builder.establish() ?: throw NeonVpnException("tun", "establish() returned no descriptor (VPN not prepared)")
        return TunnelDescriptor(fd)
    }
}
