/*
 * Adapts a Kotlin function to Runnable; run() simply invokes it.
 */
package app.coroutine

/**
 * 执行给定函数的 Runnable
 */
 class InvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() = action()
}
