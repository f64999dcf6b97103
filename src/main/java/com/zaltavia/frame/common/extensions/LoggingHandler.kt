/*
 * Placed in a coroutine context, it receives exceptions no one else caught and writes them to
 * Logcat with that context.
 */
package com.zaltavia.frame.common.extensions

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Coroutine exception handler that logs what a coroutine threw. */
class LoggingHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("Coroutine", "uncaught in $context", exception)
    }
}
