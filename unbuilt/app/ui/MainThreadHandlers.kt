/*
 * Builds an async Handler on the main looper, picking the creation path by API level, and holds it
 * in a HandlerContext that is null if creation fails.
 */
package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainThreadHandlers {

    /**
     * runCatching turns any failure into null instead of an initialization error.
     */
    private val mainHandlerContext: HandlerContext? = runCatching {
        HandlerContext(Looper.getMainLooper().createHandler(), false)
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @Suppress("DEPRECATION")
    fun Looper.createHandler(): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java
                .getDeclaredMethod(
                    "createAsync",
                    Looper::class.java,
                )
                .invoke(null, this) as Handler
        }

        // Below API 28, the three-argument constructor with async set to true is looked up
        // reflectively; if it is absent, a plain Handler(this) is used.
        return try {
            val constructor =
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    java.lang.Boolean.TYPE,
                )
            constructor.newInstance(this, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(this)
        }
    }
}
