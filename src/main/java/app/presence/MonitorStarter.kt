/*
 * Runs the monitor held in the shared reference, throwing UninitializedPropertyAccessException
 * while it is still null.
 */
package app.presence

import kotlin.jvm.internal.Ref

class MonitorStarter(private val owner: Ref.ObjectRef<ConnectionMonitor>) {
    suspend fun start() {
        val target = owner.element
            ?: throw UninitializedPropertyAccessException("lateinit property watch has not been initialized")
        target.monitor()
    }
}
