package ipc

/* The service's names for the parcelables that cross the binder (app/vpn). */
typealias ServiceEvent = app.vpn.TunnelStatus
typealias StartRequest = app.vpn.TunnelStartRequest
typealias TunnelStats = app.vpn.TrafficStats
