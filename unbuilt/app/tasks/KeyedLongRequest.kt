/*
 * Resolves a Long for the given key by running the keyed fetch in the session's registration
 * context, then passes that value to the callback's report.
 */
package app.tasks

import app.callback.Reporter
import app.session.SessionContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class KeyedLongRequest(
  private val scope: SessionContext,
  private val callback: Reporter,
  private val key: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val result = withContext(scope.registration, newKeyedLongFetch(scope, key)) as Long
        callback.report(result)
    }
}
