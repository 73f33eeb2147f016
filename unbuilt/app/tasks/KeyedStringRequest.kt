/*
 * Fetches a String for the given key under the session's registration context and reports it once
 * the fetch returns; report runs after withContext resumes in the caller's context.
 */
package app.tasks

import app.callback.Reporter
import app.session.SessionContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class KeyedStringRequest(
  private val scope: SessionContext,
  private val callback: Reporter,
  private val key: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val result = withContext(scope.registration, newKeyedStringFetch(scope, key)) as String
        callback.report(result)
    }
}
