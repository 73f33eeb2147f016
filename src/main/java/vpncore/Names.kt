/*
 * Each alias is only another name for its class and makes no new type, so code using the alias and
 * code using the class name mix freely.
 */
package vpncore

/* The service's names for classes of app.presence and vpn.support (see NeonVpnService). */
typealias AutoNoticeTexts = app.presence.NoLiveCopy
typealias ListenerList = app.presence.CallbackDeathWatcher
typealias MainTick = vpn.support.PeriodicTask
typealias NotificationWords = app.presence.StatusNotice
typealias Outage = app.presence.NoticeKind
typealias RouteAdder = app.presence.AppListAdder
/**
 * EstablishedTun's key is declared as TunKey directly; it is the same type as RouteKey.
 */
typealias RouteKey = app.presence.TunKey
typealias ServerNoticeTexts = app.presence.ServerNotice
typealias ServerWatch = app.presence.ConnectionMonitor
typealias ServiceBinder = app.presence.NeonVpnBinder
typealias ServiceListener = app.presence.NetworkChangeHandler
