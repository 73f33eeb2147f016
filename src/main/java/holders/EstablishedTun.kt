package holders

import app.presence.TunKey
import app.presence.TunnelDescriptor

/** The open TUN and the per-app route key it was built for. */
class EstablishedTun(val tun: TunnelDescriptor, val key: TunKey)
