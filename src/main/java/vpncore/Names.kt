package vpncore

/*
 * The service's names for the classes that stand in app/presence and vpn/support under names of
 * their own (see NeonVpnService).
 */
typealias AutoNoticeTexts = app.presence.NoLiveCopy
typealias BoundTask = app.presence.DeferredAction
typealias DiagnosticsLog = app.presence.DaySwitchReporter
typealias ListenerList = app.presence.CallbackDeathWatcher
typealias MainTick = vpn.support.PeriodicTask
typealias NativeCore = app.presence.NativeBridge
typealias NetworkChangeWatcher = vpn.support.NetworkChangeWatcher
typealias NotificationIntents = app.presence.IntentPair
typealias NotificationWords = app.presence.StatusNotice
typealias Outage = app.presence.NoticeKind
typealias RouteAdder = app.presence.AppListAdder
typealias RouteKey = app.presence.TunKey
typealias ServerNoticeTexts = app.presence.ServerNotice
typealias ServerRecovery = app.presence.PresenceMonitor
typealias ServerWatch = app.presence.ConnectionMonitor
typealias ServiceBinder = app.presence.NeonVpnBinder
typealias ServiceListener = app.presence.NetworkChangeHandler
typealias ServiceTask = app.presence.ServiceSupplier<Any?>
typealias SessionProbe = app.presence.ServerWatchCoroutine
typealias WatchHook = app.presence.VpnTask
typealias WatchRefHook = app.presence.OutageHandler
typealias WordsSource = app.presence.NoticeCache
