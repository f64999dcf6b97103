/*
 * Runs work on the main thread, inline when already there, otherwise posted through a lazily built
 * main-looper Handler; cancel removes pending posts.
 */
package app.coroutine

import android.os.Handler
import android.os.Looper

object MainThread {
    private val handlerLazy = lazy { Handler(Looper.getMainLooper()) }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun runOrPost(runnable: Runnable): Runnable = runnable.also {
        // Inline runs are synchronous, so cancel cannot undo them.
        if (isMainThread()) return@also it.run()
        handler().post(it)
    }

    fun runOnMain(action: () -> Unit) =
        if (isMainThread()) Runnable(action).also { it.run() }
        else runOrPost(Runnable(action))

    fun cancel(runnable: Runnable) = handler().removeCallbacks(runnable)

    fun handler() = handlerLazy.value
}
