package common

/* The service's names for the helpers it shares with the rest of the app (see NeonVpnService). */
typealias LastRequestStore = app.vpn.support.ConfigParser
typealias Logs = app.support.ErrorMessages
typealias Notifications = app.vpn.support.VpnNotifications
typealias PerAppRouting = app.vpn.support.PackageSelection
typealias StatsTrim = app.vpn.support.ConnectionsJsonUtils
