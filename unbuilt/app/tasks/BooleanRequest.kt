/*
 * Runs the fetch built by newBooleanFetch inside the session's registration context, casts its
 * result to Boolean and passes that value to the callback's report.
 */
package app.tasks

import app.callback.Reporter
import app.session.SessionContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class BooleanRequest(private val scope: SessionContext, private val callback: Reporter) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val result = withContext(scope.registration, newBooleanFetch(scope)) as Boolean
        callback.report(result)
    }
}
