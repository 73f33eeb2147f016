package alerts

/* The service's name for the notice of a connection lost after an update (51967, update_v1). */
typealias ConnectionLostNotifier = app.update.UpdateNotifier
