/*
 * Runs the keyed fetch inside the session's registration context and reports its Boolean result; a
 * result of any other type makes the cast throw, so report is never reached.
 */
package app.tasks

import app.callback.Reporter
import app.session.SessionContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class KeyedBooleanRequest(
  private val scope: SessionContext,
  private val callback: Reporter,
  private val key: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val result = withContext(scope.registration, newKeyedBooleanFetch(scope, key)) as Boolean
        callback.report(result)
    }
}
