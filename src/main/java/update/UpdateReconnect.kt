package update

import kotlinx.coroutines.Job

/** The probe armed after an app update reconnected session [handle]; [job] runs it. */
class UpdateReconnect(val handle: Long) {
    @Volatile
    var job: Job? = null
}
